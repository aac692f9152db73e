/*
 * One phone row of a raw contact with number, normalized number, type, optional custom label,
 * lookup key and default flag.
 */
package com.brimevik.qcontact.entity.contentProvider.contactItem

interface PhoneInterface {
    var mime_type: String
    var rawContactId: Long
    var id: Long

    var type: Int
    val number: String
    var customLabel: String?
    var lookupKey: String
    val normalizedNumber: String
    val isDefault:Boolean

    companion object {
        var MIME_TYPE = "vnd.android.cursor.item/phone_v2"
    }
}
