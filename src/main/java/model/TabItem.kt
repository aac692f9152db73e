package model

import com.brimevik.qcontact.R
import com.brimevik.qcontact.entity.db.MainTabInterface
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
) {
    /** As MainTabInterface.isInComing: the incoming and the call-log history tabs. */
    val isInComing: Boolean get() = name == MainTabInterface.TAB_KEY.INCOMING || name == MainTabInterface.TAB_KEY.HISTORY
}

fun MainTab.toTabItem(): TabItem = TabItem(id, name.orEmpty(), order_id, startup, enable, icon_resource)

/** The words a tab stands under, by its TAB_KEY name. */
fun titleTextResourceId(name: String): Int = when (name) {
    MainTabInterface.TAB_KEY.INCOMING -> R.string.tab_incoming
    MainTabInterface.TAB_KEY.OUTGOING -> R.string.tab_outgoing
    MainTabInterface.TAB_KEY.HISTORY -> R.string.tab_history
    MainTabInterface.TAB_KEY.GROUP -> R.string.tab_group
    MainTabInterface.TAB_KEY.STAR -> R.string.tab_star
    MainTabInterface.TAB_KEY.ALPHABET -> R.string.tab_alphabet
    MainTabInterface.TAB_KEY.ORGANIZATION -> R.string.tab_organization
    MainTabInterface.TAB_KEY.CONTACT -> R.string.tab_contact
    MainTabInterface.TAB_KEY.DIALER -> R.string.tab_dialer
    else -> R.string.tab_other
}
