/*
 * Shape of a main-screen tab whose name is matched against the TAB_KEY string constants, with
 * order and startup flags.
 */
package com.brimevik.qcontact.entity.db

interface MainTabInterface {

    /**
     * True only when name equals the incoming or calllog key; a null name yields false.
     */
    val isInComing: Boolean
        get() = name == TAB_KEY.INCOMING || name == TAB_KEY.HISTORY

    var id: Long
    var name: String?
    var icon_resource: ByteArray?
    var enable: Boolean
    var order_id: Int

    var startup: Boolean

    /**
     * Keys stored in a tab's name and compared by string equality.
     */
    interface TAB_KEY {
        companion object {
            val INCOMING = "incoming"
            val OUTGOING = "outgoing"
            val GROUP = "group"
            val STAR = "star"
            val ALPHABET = "alphabet"
            val HISTORY = "calllog"
            val ORGANIZATION = "organization"
            val CONTACT = "search"

            val DIALER = "dialer"
        }
    }

}
