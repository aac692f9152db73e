/*
 * Shape of a toggleable contact group tied to an account, with icon bytes and a sort position.
 */
package com.brimevik.qcontact.entity.db

interface GroupOrderInterface {
    var id                  : Long
    var account_name        : String?
    var account_type        : String?
    var name                : String?

    var icon_resource       : ByteArray?
    var enable              : Boolean

    var order_id            : Int

    companion object{
        /**
         * Long.MIN_VALUE is reserved to mean no real group id.
         */
        val NO_GROUP_ID = Long.MIN_VALUE
    }
}
