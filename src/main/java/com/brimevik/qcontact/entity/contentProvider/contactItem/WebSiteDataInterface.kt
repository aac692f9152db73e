/*
 * One website row of a raw contact with type, custom label and url; MIME_TYPE equals
 * Website.CONTENT_ITEM_TYPE.
 */
package com.brimevik.qcontact.entity.contentProvider.contactItem

interface WebSiteDataInterface {
    var mime_type: String
    var rawContactId: Long
    var id: Long
    var type: Int
    var customLabel: String
    val url: String

    companion object {
        var MIME_TYPE = "vnd.android.cursor.item/website"
    }
}
