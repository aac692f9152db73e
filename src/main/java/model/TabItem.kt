package model

import com.brimevik.qcontact.room.MainTab

/** A tab of the main screen: its TAB_KEY name, place, whether it is shown or opened first, and its picture or icon. */
data class TabItem(
    var id: Long,
    val name: String,
    var order_id: Int,
    val startup: Boolean,
    val enable: Boolean,
    var picture: ByteArray? = null,
    /** The tab's own icon (a drawable id; 0 for none), shown when it has no picture. */
    var icon: Int = 0,
    /** Chosen in the tab editor. */
    val selected: Boolean = false,
)

fun MainTab.toTabItem(): TabItem = TabItem(id, name.orEmpty(), order_id, startup, enable, icon_resource)
