/*
 * One dated event row of a raw contact, with the date kept as a String; MIME_TYPE equals
 * Event.CONTENT_ITEM_TYPE.
 */
package com.brimevik.qcontact.entity.contentProvider.contactItem

interface EventInterface {
    var mime_type: String
    var rawContactId: Long
    var id: Long
    var type: Int
    var customLabel: String
    val date: String

    companion object {
        var MIME_TYPE = "vnd.android.cursor.item/contact_event"
    }
}
