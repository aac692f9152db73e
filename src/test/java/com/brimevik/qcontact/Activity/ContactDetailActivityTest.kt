/*
 * Tests the contact detail screen against the shared in-memory contacts and call-log providers. A
 * contact is written as data rows for contact id 4, plus a raw_contacts row and, in the helper,
 * two account groups. The screen is opened through IntentUtility.openContactDetail and built from
 * the intent it started for a result. The tests check the listed values, each item's click or
 * long-click intent, and the ringtone picker result written back to the data table. They also
 * check the call page for the contact's number and the group drawer saving memberships and
 * reporting the edit.
 */
package com.brimevik.qcontact.Activity

import android.app.Activity
import android.content.ContentValues
import android.provider.CallLog
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.widget.ListView
import calllog.CallLogAndContactRepositoryTest.TestCallLogProvider
import com.brimevik.qcontact.Base.Global
import com.brimevik.qcontact.Data.ContactCommonData.ContactItemInterface
import com.brimevik.qcontact.Utility.IntentUtility
import com.brimevik.qcontact.ui.Fragment.ContactDetailFragment
import com.brimevik.qcontact.view.contact.list.viewModel.ContactStarScreenViewModelTest.TestDataProvider
import org.junit.Assert.assertEquals
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Event
import android.provider.ContactsContract.CommonDataKinds.GroupMembership
import android.provider.ContactsContract.CommonDataKinds.Im
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal
import android.provider.ContactsContract.CommonDataKinds.Website
import android.view.Window
import android.widget.CheckBox
import android.widget.ExpandableListView
import com.brimevik.qcontact.Adapter.CallLogListAdapter
import com.brimevik.qcontact.Adapter.ContactDetailItemListAdapter
import com.brimevik.qcontact.Adapter.GroupMemberShipListAdapter
import com.brimevik.qcontact.Data.GroupMemberShipData
import com.brimevik.qcontact.R
import com.brimevik.qcontact.idleMainLooperUntil
import com.brimevik.qcontact.rows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContactDetailActivityTest {

    @Test
    fun theDetailPageListsTheContactsNumbersAndAddresses() {
        Robolectric.setupContentProvider(TestCallLogProvider::class.java, CallLog.AUTHORITY)
        Robolectric.setupContentProvider(TestDataProvider::class.java, ContactsContract.AUTHORITY).apply {
            // This local row shadows the provider's row with contact id 4 and the name fixed, so
            // each line passes only the mime type and data columns.
            fun row(mime: String, vararg data: Pair<String, Any>) = row(4, "Suzuki", mime, *data)
            row(StructuredName.CONTENT_ITEM_TYPE, "data3" to "Suzuki")
            row(Phone.CONTENT_ITEM_TYPE, "data1" to "03-4444", "data2" to Phone.TYPE_HOME)
            row(Email.CONTENT_ITEM_TYPE, "data1" to "suzuki@mail.example", "data2" to Email.TYPE_WORK)
            // Ties raw contact 4 to contact 4 and gives it an account name and type.
            db.insert("raw_contacts", null, ContentValues().apply { put("_id", 4); put("contact_id", 4); put("account_name", "home"); put("account_type", "com.google") })
        }
        val list = Robolectric.setupActivity(Activity::class.java)
        // The helper starts the screen for a result, so its intent is read from
        // nextStartedActivityForResult.
        IntentUtility.openContactDetail(list, 4, "key4", Global.SelectRunMode.Normal)
        val activity = Robolectric.buildActivity(ContactDetailActivity::class.java, shadowOf(list).nextStartedActivityForResult.intent).setup().get()

        val detail = activity.supportFragmentManager.fragments.filterIsInstance<ContactDetailFragment>().single().view as ListView
        // Only the phone and the email are expected, in that order; the name row is not a list
        // item.
        assertEquals(listOf("03-4444", "suzuki@mail.example"),
            (0 until detail.adapter.count).map { (detail.adapter.getItem(it) as ContactItemInterface).getDisplayValue(activity) })
    }

    /**
     * Kept so tests can query the provider's database after the screen writes to it.
     */
    private lateinit var contacts: TestDataProvider
    /**
     * Sets up contact 4 with a name, a home phone and any extra data rows, one incoming call, a
     * raw contact, and groups 7 and 8 in the same account, then opens the detail screen for that
     * contact.
     */
    private fun suzuki(vararg more: Pair<String, Array<Pair<String, Any>>>): ContactDetailActivity {
        // The call's number is the phone 03-4444 without its dash, so finding the call on the call
        // page shows numbers are matched ignoring the dash.
        Robolectric.setupContentProvider(TestCallLogProvider::class.java, CallLog.AUTHORITY).insert(CallLog.Calls.CONTENT_URI,
            ContentValues().apply { put("number", "034444"); put("date", 1000L); put("type", CallLog.Calls.INCOMING_TYPE); put("duration", 5) })
        contacts = Robolectric.setupContentProvider(TestDataProvider::class.java, ContactsContract.AUTHORITY).apply {
            // Unlike the first test, every data row also carries the account name and type.
            fun row(mime: String, vararg data: Pair<String, Any>) = row(4, "Suzuki", mime, "account_name" to "home", "account_type" to "com.google", *data)
            row(StructuredName.CONTENT_ITEM_TYPE, "data3" to "Suzuki")
            row(Phone.CONTENT_ITEM_TYPE, "data1" to "03-4444", "data2" to Phone.TYPE_HOME)
            more.forEach { (mime, data) -> row(mime, *data) }
            db.insert("raw_contacts", null, ContentValues().apply { put("_id", 4); put("contact_id", 4); put("account_name", "home"); put("account_type", "com.google") })
            listOf(7 to "Friends", 8 to "Work").forEach { (id, title) ->
                db.insert("groups", null, ContentValues().apply { put("_id", id); put("title", title); put("account_name", "home"); put("account_type", "com.google") })
            }
        }
        val list = Robolectric.setupActivity(Activity::class.java)
        IntentUtility.openContactDetail(list, 4, "key4", Global.SelectRunMode.Normal)
        return Robolectric.buildActivity(ContactDetailActivity::class.java, shadowOf(list).nextStartedActivityForResult.intent).setup().get()
    }

    @Test
    fun eachDetailItemStartsItsActionTheRingtoneIsWrittenAndTheCallPageListsTheContactsCalls() {
        val activity = suzuki(Email.CONTENT_ITEM_TYPE to arrayOf("data1" to "suzuki@mail.example"), StructuredPostal.CONTENT_ITEM_TYPE to arrayOf("data4" to "1-2-3", "data7" to "Shibuya", "data9" to "150"),
            Website.CONTENT_ITEM_TYPE to arrayOf("data1" to "http://suzuki.example"), Im.CONTENT_ITEM_TYPE to arrayOf("data1" to "suzuki", "data5" to Im.PROTOCOL_GOOGLE_TALK),
            Event.CONTENT_ITEM_TYPE to arrayOf("data1" to "2000-01-02", "data2" to Event.TYPE_BIRTHDAY))
        val detail = activity.supportFragmentManager.fragments.filterIsInstance<ContactDetailFragment>().single().view as ListView
        val items = detail.adapter as ContactDetailItemListAdapter
        fun tap(value: String, long: Boolean = false): Intent {
            // Items are found by their shown value rather than by position, so the order of the
            // detail kinds does not matter.
            val at = (0 until items.count).first { items.getItemData(it).value1 == value }
            if (long) detail.onItemLongClickListener.onItemLongClick(detail, null, at, 0) else detail.performItemClick(null, at, 0)
            return shadowOf(activity).nextStartedActivity
        }
        // The birthday is only checked to be listed; it is not tapped.
        assertTrue((0 until items.count).any { items.getItemData(it).value1 == "2000-01-02" })
        assertEquals("tel:03-4444", tap("03-4444").dataString)
        // A long click on the phone opens a text message instead of a call.
        assertEquals("smsto:03-4444", tap("03-4444", long = true).dataString)
        assertEquals("mailto:suzuki@mail.example", tap("suzuki@mail.example").dataString)
        // The postal parts data7, data4 and data9 are joined with spaces, in that order, into the
        // geo query.
        assertEquals("geo:0,0?q=Shibuya 1-2-3 150", tap("Shibuya 1-2-3 150").dataString)
        assertEquals("http://suzuki.example", tap("http://suzuki.example").dataString)
        // The Google Talk protocol is expected as the gtalk host of an imto URI.
        assertEquals("imto://gtalk/suzuki", tap("suzuki").dataString)

        val tone = Uri.parse("content://media/internal/audio/media/3")
        val menu = shadowOf(activity).optionsMenu
        // The menu item is found by its ringtone title and passed to onMenuItemSelected with the
        // options-panel feature, as a tap would pass it.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, (0 until menu.size()).map { menu.getItem(it) }.single { it.title == activity.getString(R.string.mnu_ringtone) })
        val picker = shadowOf(activity).nextStartedActivityForResult
        // The picker must be started for a result with request code 11.
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER to 11, picker.intent.action to picker.requestCode)
        // Answering OK with a picked URI should store it as custom_ringtone for contact 4; the
        // first DISTINCT value is read back.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone))
        contacts.db.rawQuery("SELECT DISTINCT custom_ringtone FROM data WHERE contact_id = 4", null).use { it.moveToFirst(); assertEquals(tone.toString(), it.getString(0)) }

        val calls = activity.findViewById<ExpandableListView>(R.id.FrgCallLogListView)!!
        // The call list fills asynchronously, so the looper is idled until at least one group
        // appears.
        idleMainLooperUntil { (calls.expandableListAdapter as CallLogListAdapter).groupCount > 0 }
        assertEquals("034444", (calls.expandableListAdapter as CallLogListAdapter).getGroupItem(0).number)
    }

    @Test
    fun theDrawerChecksTheContactsGroupsAndSavingWritesTheMembershipsAndReportsTheEdit() {
        // Contact 4 starts as a member of group 7 only.
        val activity2 = suzuki(GroupMembership.CONTENT_ITEM_TYPE to arrayOf("data1" to 7))
        val list = activity2.findViewById<ListView>(R.id.FrgGroupMemberShipEditListView)!!
        val groups = list.adapter as GroupMemberShipListAdapter
        @Suppress("UNCHECKED_CAST") val data = groups.data as List<GroupMemberShipData>
        // Groups are listed in id order, with the existing membership checked.
        assertEquals(listOf("Friends" to true, "Work" to false), data.map { it.title to it.isEnabled })

        // Rendering row 1 and clicking its box checks group 8.
        groups.getView(1, null, list).findViewById<CheckBox>(R.id.groupmembership_list_item_check)!!.performClick()
        activity2.findViewById<android.view.View>(R.id.FrgGroupMemberShipEditSaveButton)!!.performClick()
        // After saving, the raw contact should belong to both groups, read back sorted as 7 and 8.
        assertEquals(listOf(7, 8), contacts.db.rawQuery("SELECT data1 FROM data WHERE raw_contact_id = 4 AND mimetype = ? ORDER BY data1", arrayOf(GroupMembership.CONTENT_ITEM_TYPE)).rows { getInt(0) })
        assertEquals(Activity.RESULT_OK, shadowOf(activity2).resultCode)
        // The screen should finish with RESULT_OK and a DataUpdateFlg extra of true, which tells
        // the caller the contact changed.
        assertEquals(true, shadowOf(activity2).resultIntent.getBooleanExtra("DataUpdateFlg", false))
        assertTrue(activity2.isFinishing)
    }
}
