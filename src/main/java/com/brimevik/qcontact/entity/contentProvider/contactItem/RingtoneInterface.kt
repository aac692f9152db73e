/*
 * Ringtone entry of a raw contact; its MIME_TYPE is a const, inlined at compile time.
 */
package com.brimevik.qcontact.entity.contentProvider.contactItem

interface RingtoneInterface {
    var rawContactId: Long
    var mime_type: String
    var id: Long
    var title: String

    companion object {
        const val MIME_TYPE = "Ringtone"
    }
}
