/*
 * One email row of a raw contact with type, custom label, address and default flag; MIME_TYPE
 * equals the platform's Email.CONTENT_ITEM_TYPE value.
 */
package com.brimevik.qcontact.entity.contentProvider.contactItem

interface EmailInterface {
    var mime_type: String
    var rawContactId: Long
    var id: Long
    var type: Int
    var customLabel: String
    val address: String
    val isDefault:Boolean

    companion object {
        var MIME_TYPE = "vnd.android.cursor.item/email_v2"
    }
}
