/*
 * One user-defined field on a raw contact, a label with optional data, keyed by its row id and raw
 * contact id.
 */
package com.brimevik.qcontact.entity.contentProvider.contactItem

interface CustomFieldInterface {
    var mime_type: String
    var rawContactId: Long
    var id: Long
    var label:String
    val data: String?

    companion object {
        var MIME_TYPE = "vnd.com.google.cursor.item/contact_user_defined_field"
    }
}
