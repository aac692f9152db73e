/*
 * One nickname row of a raw contact; MIME_TYPE is taken from the platform's
 * Nickname.CONTENT_ITEM_TYPE rather than written out.
 */
package com.brimevik.qcontact.entity.contentProvider.contactItem

import android.provider.ContactsContract

interface NickNameInterface {
    var mime_type: String
    var rawContactId: Long
    var id: Long
    var name: String

    companion object {
        val MIME_TYPE = ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE
    }
}
