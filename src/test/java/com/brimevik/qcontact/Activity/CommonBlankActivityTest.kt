/*
 * Tests the call-log detail screen opened for one number. Each test registers the call-log
 * provider and the contacts data provider, then calls IntentUtility.showCallLogDetail from a plain
 * activity. CommonBlankActivity is built from the intent that call started. The tests check the
 * screen's title and history, adding the number to an existing contact through a picker fragment,
 * and the action list's call, text and prefixed-call intents.
 */
package com.brimevik.qcontact.Activity

import android.app.Activity
import android.content.ContentValues
import android.provider.CallLog
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.widget.ExpandableListView
import calllog.CallLogAndContactRepositoryTest.TestCallLogProvider
import com.brimevik.qcontact.Adapter.CallLogListAdapter
import com.brimevik.qcontact.R
import com.brimevik.qcontact.Utility.IntentUtility
import com.brimevik.qcontact.view.contact.list.viewModel.ContactStarScreenViewModelTest.TestDataProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommonBlankActivityTest {
    @Test
    fun aNumbersCallHistoryIsShownUnderItsContactsName() {
        val calls = Robolectric.setupContentProvider(TestCallLogProvider::class.java, CallLog.AUTHORITY)
        // Two calls share number 0311 and one is from another number, so the history must both
        // filter and sort.
        listOf(Triple("0311", 3000L, CallLog.Calls.MISSED_TYPE), Triple("0322", 2000L, CallLog.Calls.INCOMING_TYPE), Triple("0311", 1000L, CallLog.Calls.INCOMING_TYPE))
            .forEach { (number, date, type) ->
                calls.insert(CallLog.Calls.CONTENT_URI, ContentValues().apply { put("number", number); put("date", date); put("type", type); put("duration", 10) })
            }
        // This data row links 0311 to a contact, so the screen is expected to title itself with
        // the contact's name rather than the number.
        Robolectric.setupContentProvider(TestDataProvider::class.java, ContactsContract.AUTHORITY).row(1, "Ken", Phone.CONTENT_ITEM_TYPE, "data1" to "0311")

        val callLog = Robolectric.setupActivity(Activity::class.java)
        IntentUtility.showCallLogDetail(callLog, "0311")
        // The screen is built from the intent the helper actually started, so it receives the same
        // extras a real start would carry.
        val activity = Robolectric.buildActivity(CommonBlankActivity::class.java, shadowOf(callLog).nextStartedActivity).setup().get()

        assertEquals("Ken", activity.title)
        val history = activity.findViewById<ExpandableListView>(R.id.FrgCallLogListView)!!.expandableListAdapter as CallLogListAdapter
        // Groups are read as (date, type) pairs: 3000 missed, then 1000 incoming. That shows the
        // history holds only 0311 and is sorted newest first.
        assertEquals(listOf(3000L to CallLog.Calls.MISSED_TYPE, 1000L to CallLog.Calls.INCOMING_TYPE),
            (0 until history.groupCount).map { history.getGroupItem(it).let { call -> call.date to call.type } })
    }

    @Test
    fun addingTheNumberToAnExistingContactOpensThePickerThenThatContactsEditor() {
        Robolectric.setupContentProvider(TestCallLogProvider::class.java, CallLog.AUTHORITY)
        Robolectric.setupContentProvider(TestDataProvider::class.java, ContactsContract.AUTHORITY).apply {
            // A structured-name row and a phone row under contact 1 give the picker a named
            // contact to list.
            row(1, "Ken", android.provider.ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "data1" to "Ken", "data3" to "Ken")
            row(1, "Ken", Phone.CONTENT_ITEM_TYPE, "data1" to "0311")
        }
        val callLog = Robolectric.setupActivity(Activity::class.java)
        IntentUtility.showCallLogDetail(callLog, "0999")
        val activity = Robolectric.buildActivity(CommonBlankActivity::class.java, shadowOf(callLog).nextStartedActivity).setup().get()
        // Only the item's title is set, and the fragment is expected to start the
        // add-to-existing-contact flow from it.
        activity.supportFragmentManager.fragments.filterIsInstance<com.brimevik.qcontact.ui.Fragment.CallLogDetailFragment>().single()
            .onOptionsItemSelected(org.robolectric.fakes.RoboMenuItem(activity).apply { setTitle(activity.getString(R.string.mnu_contactAdd2)) })
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val picker = activity.supportFragmentManager.fragments.filterIsInstance<com.brimevik.qcontact.ui.Fragment.ContactSelectedListFragment>().single().view as android.widget.ListView
        // The adapter is scanned for the row whose data set name matches the contact's name,
        // rather than assuming that row's position.
        picker.performItemClick(null, (0 until picker.adapter.count).first { (picker.adapter.getItem(it) as com.brimevik.qcontact.Data.ContactListData).dataSetName == "Ken" }, 0)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        shadowOf(activity).nextStartedActivity.let {
            // Picking the contact should open the editor for contact 1, with the unknown number
            // 0999 passed as the phone to insert.
            assertEquals(listOf(android.content.Intent.ACTION_EDIT, "content://com.android.contacts/contacts/1", "0999"),
                listOf(it.action, it.dataString, it.getStringExtra(ContactsContract.Intents.Insert.PHONE)))
        }
    }

    @Test
    fun theDetailsActionsCallTextAndCallWithEachEnabledPrefix() {
        Robolectric.setupContentProvider(TestCallLogProvider::class.java, CallLog.AUTHORITY)
        Robolectric.setupContentProvider(TestDataProvider::class.java, ContactsContract.AUTHORITY)
        // Saves one enabled prefix, 0036, which the action list should offer after the plain call
        // and text actions.
        com.brimevik.qcontact.Data.PrefixData.saveAll(RuntimeEnvironment.getApplication(), listOf(com.brimevik.qcontact.Data.PrefixData(true, "Cheap", "0036", false, -1)))
        val callLog = Robolectric.setupActivity(Activity::class.java)
        IntentUtility.showCallLogDetail(callLog, "0311")
        val activity = Robolectric.buildActivity(CommonBlankActivity::class.java, shadowOf(callLog).nextStartedActivity).setup().get()
        val actions = activity.findViewById<android.widget.ListView>(R.id.FrgCallLogActionListView)!!
        // Each tap returns the data URI of the activity it started; the taps run in order, so each
        // read takes that tap's intent.
        fun tap(position: Int): String? { actions.performItemClick(null, position, 0); return shadowOf(activity).nextStartedActivity.dataString }
        // Position 2 dials the prefix joined to the number: 0036 plus 0311 gives tel:00360311.
        assertEquals(listOf("tel:0311", "smsto:0311", "tel:00360311"), listOf(tap(0), tap(1), tap(2)))
    }
}
