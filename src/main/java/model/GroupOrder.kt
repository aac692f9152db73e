package model

import android.content.res.Resources

/** A contact group as the group screens show it: its account, name, place and icon (a row of table GroupOrder). */
data class GroupOrder(
    var id: Long = 0,
    var account_name: String = "",
    var account_type: String = "",
    var name: String = "",
    var order_id: Int = 0,
    var enable: Boolean = true,
    var icon_resource: ByteArray? = null,
) {
    /** The group is stored (it has a row). */
    fun hasId(): Boolean = id != 0L

    fun hasPicture(): Boolean = icon_resource != null

    /** The group's icon, as picture bytes. */
    fun setPicture(resources: Resources, picture: ByteArray) {
        icon_resource = picture
    }

    fun clearPicture() {
        icon_resource = null
    }

    fun toRow() = com.brimevik.qcontact.room.GroupOrder(account_name, account_type, name, order_id, enable, icon_resource, id)
}

fun com.brimevik.qcontact.room.GroupOrder.toGroupOrder(): GroupOrder =
    GroupOrder(id, account_name.orEmpty(), account_type.orEmpty(), name.orEmpty(), order_id, enable, icon_resource)

/** What a change of a contact group needs: its row, account and (new) name. */
data class GroupRequest(val id: Long, val accountName: String, val accountType: String, val name: String)

fun toRequest(groupOrder: GroupOrder) = GroupRequest(groupOrder.id, groupOrder.account_name, groupOrder.account_type, groupOrder.name)
