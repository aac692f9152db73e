/*
 * One note row of a raw contact holding memo text and a label, typed by the platform's
 * Note.CONTENT_ITEM_TYPE.
 */
package com.brimevik.qcontact.entity.contentProvider.contactItem

import android.provider.ContactsContract

interface NoteInterface {
    var mime_type: String
    var rawContactId: Long
    var id: Long
    var customLabel: String
    val memo:String
    companion object {
        val MIME_TYPE = ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE
    }
}
