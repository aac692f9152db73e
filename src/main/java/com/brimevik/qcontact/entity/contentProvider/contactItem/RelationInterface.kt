/*
 * One relation row of a raw contact with its text in title; MIME_TYPE equals
 * Relation.CONTENT_ITEM_TYPE.
 */
package com.brimevik.qcontact.entity.contentProvider.contactItem

interface RelationInterface {
    var mime_type: String
    var rawContactId: Long
    var id: Long
    var type: Int
    var customLabel: String
    val title: String
    companion object {
        var MIME_TYPE = "vnd.android.cursor.item/relation"
    }
}
