/*
 * One SIP address row of a raw contact, the address held in number; MIME_TYPE equals
 * SipAddress.CONTENT_ITEM_TYPE.
 */
package com.brimevik.qcontact.entity.contentProvider.contactItem

interface SipAddressInterface {
    var mime_type: String
    var rawContactId: Long
    var id: Long
    var type: Int
    var customLabel: String
    val number: String

    companion object {
        var MIME_TYPE = "vnd.android.cursor.item/sip_address"
    }
}
