package model

/** A contact group as the group screens show it: its account, name, place and icon (a row of table GroupOrder). */
data class GroupOrder(
    var id: Long = 0,
    var account_name: String = "",
    var account_type: String = "",
    var name: String = "",
    var order_id: Int = 0,
    var enable: Boolean = true,
    var icon_resource: ByteArray? = null,
)

fun com.brimevik.qcontact.room.GroupOrder.toGroupOrder(): GroupOrder =
    GroupOrder(id, account_name.orEmpty(), account_type.orEmpty(), name.orEmpty(), order_id, enable, icon_resource)
