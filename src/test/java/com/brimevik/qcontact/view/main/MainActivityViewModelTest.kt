/*
 * Creates the main screen's view model over a test contacts provider with two contacts and checks
 * both things it exposes. The first is the tab list, which, with no tabs stored, has the call log
 * as its startup tab. The second is the contact list that reloadContacts loads.
 */
package com.brimevik.qcontact.view.main

import com.brimevik.qcontact.idleMainLooperUntil
import android.provider.ContactsContract
import com.brimevik.qcontact.CustomApplication
import com.brimevik.qcontact.view.contact.list.viewModel.ContactStarScreenViewModelTest.TestDataProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainActivityViewModelTest {
    private val app = RuntimeEnvironment.getApplication() as CustomApplication

    @Test
    fun theMainScreenGetsItsTabsAndEveryContact() {
        Robolectric.setupContentProvider(TestDataProvider::class.java, ContactsContract.AUTHORITY).apply {
            // Each contact gets one phone row whose number is 03 followed by its id, so 031 and
            // 032.
            listOf(1L to "Ken Tanaka", 2L to "Yui Abe").forEach { (id, name) ->
                row(id, name, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "starred" to 0, "account_name" to "home", "data1" to "03$id")
            }
        }
        val model = app.viewModelFactory.create(MainActivityViewModel::class.java)

        // tabsFlow fills asynchronously, so the looper is run until it has entries.
        idleMainLooperUntil { model.tabsFlow.value.isNotEmpty() }
        assertEquals("calllog", model.tabsFlow.value.single { it.startup }.name)

        model.reloadContacts()
        // contacts stays null until the load finishes, which is why the wait is on null rather
        // than on emptiness.
        idleMainLooperUntil { model.contactListDataContext.stateFlow.value.data.contacts != null }
        assertEquals(listOf("Ken Tanaka" to "031", "Yui Abe" to "032"),
            model.contactListDataContext.stateFlow.value.data.contacts!!.map { it.name to it.phone.single().number })
    }
}
