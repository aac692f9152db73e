package datasource

import com.brimevik.qcontact.entity.db.MainTabInterface.TAB_KEY
import com.brimevik.qcontact.room.MainTab
import dao.MainTabDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.TabItem

/**
 * The main screen's tabs, kept in table MainTab. On first start the table is empty and gets the
 * default tabs: every tab the main screen has a page for, in TAB_KEY order, opening on the call log.
 */
class TabDataSource(private val mainTabDao: MainTabDao) {

    fun loadTabs(): List<MainTab> {
        val tabs = mainTabDao.getAll()
        if (tabs.isNotEmpty()) return tabs
        mainTabDao.insertAll(defaultTabs())
        return mainTabDao.getAll()
    }

    /** Stores the tabs' order and pictures. */
    suspend fun saveTabs(tabs: List<TabItem>) = withContext(Dispatchers.IO) {
        mainTabDao.deleteAll()
        mainTabDao.insertAll(tabs.map { MainTab(it.name, it.order_id, it.startup, it.enable, it.picture, it.id) })
    }

    /** Back to the default tabs. */
    suspend fun resetTabs() = withContext(Dispatchers.IO) {
        mainTabDao.deleteAll()
        mainTabDao.insertAll(defaultTabs())
    }

    private fun defaultTabs(): List<MainTab> = listOf(
        TAB_KEY.STAR, TAB_KEY.DIALER, TAB_KEY.HISTORY, TAB_KEY.INCOMING, TAB_KEY.OUTGOING,
        TAB_KEY.GROUP, TAB_KEY.ORGANIZATION, TAB_KEY.CONTACT
    ).mapIndexed { index, key ->
        MainTab(name = key, order_id = index, startup = key == TAB_KEY.HISTORY, enable = true)
    }
}
