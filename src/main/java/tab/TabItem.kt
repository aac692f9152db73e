package tab

import com.brimevik.qcontact.room.MainTab

/** A tab of the main screen: its TAB_KEY name, place, and whether it is shown or opened first. */
data class TabItem(val name: String, val order: Int, val startup: Boolean, val enable: Boolean)

fun MainTab.toTabItem(): TabItem = TabItem(name.orEmpty(), order_id, startup, enable)
