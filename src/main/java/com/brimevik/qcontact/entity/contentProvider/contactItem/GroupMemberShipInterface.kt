/*
 * Group membership row of a raw contact, whose MIME type is readable only through a getter.
 */
package com.brimevik.qcontact.entity.contentProvider.contactItem

interface GroupMemberShipInterface {
    var mime_type: String
    var rawContactId: Long
    var id: Long
    var type: Int
    companion object {
        /**
         * A bare label, not a vnd.android.cursor.item type like the sibling interfaces use.
         */
        private val GroupMemberShipMimeType = "GroupMemberShip"
        val groupMemberShipMimeType: String
            get() {
                return GroupMemberShipMimeType
            }
    }
}
