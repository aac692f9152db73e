/*
 * Robolectric tests of ContactSelectActivity in two modes, chosen by the action of the starting
 * intent. With ACTION_PICK, clicking a contact sets an OK result whose data is that contact's
 * lookup URI. With the IME intercept action, choosing a contact opens a detail fragment, and
 * clicking one of its items returns that item's text under "replace_key". Each test writes
 * TestDataProvider rows, builds the activity, finds the single ContactSelectedListFragment's
 * ListView and clicks items at positions found from their data.
 */
package com.brimevik.qcontact.Activity

import android.app.Activity
import android.content.Intent
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.widget.ListView
import com.brimevik.qcontact.Data.ContactListData
import com.brimevik.qcontact.R
import com.brimevik.qcontact.ui.Fragment.ContactSelectedListFragment
import com.brimevik.qcontact.view.contact.list.viewModel.ContactStarScreenViewModelTest.TestDataProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class ContactSelectActivityTest {

    @Test
    fun aPickedContactIsReturnedAsItsLookupUri() {
        // Each contact gets a name row and a phone row, and both rows carry the name in data3.
        Robolectric.setupContentProvider(TestDataProvider::class.java, ContactsContract.AUTHORITY).apply {
            listOf(1L to "Tanaka", 2L to "Abe").forEach { (id, name) ->
                row(id, name, StructuredName.CONTENT_ITEM_TYPE, "data1" to name, "data3" to name)
                row(id, name, Phone.CONTENT_ITEM_TYPE, "data1" to "03-$id", "data3" to name)
            }
        }
        val activity = Robolectric.buildActivity(ContactSelectActivity::class.java, Intent(Intent.ACTION_PICK)).setup().get()

        // single() fails unless exactly one ContactSelectedListFragment is attached, so the check
        // also fixes the layout to one list fragment.
        val list = activity.supportFragmentManager.fragments.filterIsInstance<ContactSelectedListFragment>().single().view as ListView
        val names = (0 until list.adapter.count).map { (list.adapter.getItem(it) as ContactListData).dataSetName }
        assertEquals(listOf("Abe", "Tanaka"), names)
        // The position is taken from the read names, so the click hits Tanaka wherever the adapter
        // sorts him.
        list.performItemClick(null, names.indexOf("Tanaka"), 0)

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result is compared with the lookup URI built from id 1 and key "key1", so the
        // provider must report that key for Tanaka.
        assertEquals(ContactsContract.Contacts.getLookupUri(1, "key1"), shadowOf(activity).resultIntent.data)
    }

    /**
     * Writes one contact with a name, a home phone and a raw_contacts row that ties the contact id
     * to account "home", then starts the activity with the intercept action.
     */
    private fun imePicker(id: Long, name: String, number: String): ContactSelectActivity {
        Robolectric.setupContentProvider(TestDataProvider::class.java, ContactsContract.AUTHORITY).apply {
            row(id, name, StructuredName.CONTENT_ITEM_TYPE, "data1" to name, "data3" to name)
            row(id, name, Phone.CONTENT_ITEM_TYPE, "data1" to number, "data2" to Phone.TYPE_HOME)
            db.insert("raw_contacts", null, android.content.ContentValues().apply { put("_id", id); put("contact_id", id); put("account_name", "home"); put("account_type", "com.google") })
        }
        return Robolectric.buildActivity(ContactSelectActivity::class.java, Intent("com.adamrocker.android.simeji.ACTION_INTERCEPT")).setup().get()
    }

    /**
     * Idles the main looper so the detail fragment is attached, clicks the detail row whose value1
     * equals number, and checks that the OK result carries number under "replace_key".
     */
    private fun ContactSelectActivity.handsBack(number: String) {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val detail = supportFragmentManager.fragments.filterIsInstance<com.brimevik.qcontact.ui.Fragment.ContactDetailFragment>().single().view as ListView
        detail.performItemClick(null, (0 until detail.adapter.count).first { (detail.adapter.getItem(it) as com.brimevik.qcontact.Data.ContactCommonData.ContactItemBaseData).value1 == number }, 0)
        assertEquals(Activity.RESULT_OK, shadowOf(this).resultCode)
        assertEquals(number, shadowOf(this).resultIntent.getStringExtra("replace_key"))
    }

    @Test
    fun theImePickerHandsBackTheChosenTextOfTheChosenContact() {
        val activity = imePicker(1, "Tanaka", "03-1")
        val list = activity.supportFragmentManager.fragments.filterIsInstance<ContactSelectedListFragment>().single().view as ListView
        list.performItemClick(null, (0 until list.adapter.count).first { (list.adapter.getItem(it) as ContactListData).dataSetName == "Tanaka" }, 0)
        activity.handsBack("03-1")
    }

    @Test
    fun theImePickersProfileEntryHandsBackTheOwnersText() {
        // The id is Profile.MIN_ID, so the seeded person sits in the profile range. The profile
        // menu item then opens that entry without any click on the list.
        val activity = imePicker(ContactsContract.Profile.MIN_ID, "Me", "090-1")
        activity.onOptionsItemSelected(RoboMenuItem(activity).apply { setTitle(activity.getString(R.string.mnu_profile)) })
        activity.handsBack("090-1")
    }
}
