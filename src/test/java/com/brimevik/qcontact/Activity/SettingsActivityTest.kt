package com.brimevik.qcontact.Activity

import android.os.Looper
import android.provider.ContactsContract
import com.brimevik.qcontact.Data.WidgetData
import com.brimevik.qcontact.Preference.Fragment.WidgetListFragment
import com.brimevik.qcontact.R
import com.brimevik.qcontact.view.contact.list.viewModel.ContactStarScreenViewModelTest.TestDataProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Opens the widget list from the settings menu and asks it for a new contact widget; returns the screens opened for it. */
    private fun addContactWidget(): List<String> {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        activity.openMenu(6)
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.supportFragmentManager.findFragmentById(R.id.rootLayout) as WidgetListFragment
        list.onOptionsItemSelected(RoboMenuItem(activity).apply { title = activity.getString(R.string.mnu_add_widgetuser) })
        shadowOf(Looper.getMainLooper()).idle()
        val screens = activity.supportFragmentManager
        return (0 until screens.backStackEntryCount).map { screens.getBackStackEntryAt(it).name!!.substringAfterLast('.') }
    }

    @Test
    fun anUnpaidUserMayAddOneWidgetOnly() {
        Robolectric.setupContentProvider(TestDataProvider::class.java, ContactsContract.AUTHORITY)
        WidgetData.listByType(app, WidgetData.TYPE_NONE).forEach { WidgetData.delete(app, it.dbId) }
        // the editor opens, and at once the contact list to choose the widget's contact
        assertEquals(listOf("WidgetEditFragment", "ContactSelectedListFragment"), addContactWidget())

        WidgetData(app, -1, 0, 1L, WidgetData.TYPE_PHOTO, "Aoi", "key1", 0, null, 0, 0, 0, 10, null, null, null).save(app)
        assertEquals(emptyList<String>(), addContactWidget())
        assertEquals(app.getString(R.string.mesWidgetFreeLicense), ShadowToast.getTextOfLatestToast())
    }
}
