/*
 * Robolectric tests that fill a fake contacts provider with people of one account, start
 * ContactListActivity from the intent a plain host activity sends through IntentUtility, and check
 * the list, its index, the drawers, choice mode, the menu and result handling. Each test first
 * writes rows with person or into the groups table, then calls open, which registers and enables
 * the "home" account before the list activity is built. names reads the grid adapter once the main
 * looper has produced a visible one. Assertions compare those names, or query the provider's
 * tables directly after an action.
 */
package com.brimevik.qcontact.Activity

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.GroupMembership
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.ListView
import com.brimevik.qcontact.Adapter.ContactListAdapter
import com.brimevik.qcontact.Adapter.GroupListAdapter
import com.brimevik.qcontact.Data.AccountData
import com.brimevik.qcontact.R
import com.brimevik.qcontact.Utility.IntentUtility
import com.brimevik.qcontact.confirmLatestDialog
import com.brimevik.qcontact.descendants
import com.brimevik.qcontact.pressFirstChoiceAction
import com.brimevik.qcontact.idleMainLooperUntil
import com.brimevik.qcontact.view.contact.list.viewModel.ContactStarScreenViewModelTest.TestDataProvider
import com.brimevik.qcontact.rows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast

/** The older contact list (`Activity.ContactListActivity`), opened by the intents the home pages send. */
@RunWith(RobolectricTestRunner::class)
class ContactListActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A new provider is registered under the contacts authority for each test instance; person and
     * the tests write into its db, and later assertions query that same db.
     */
    private val contacts = Robolectric.setupContentProvider(TestDataProvider::class.java, ContactsContract.AUTHORITY)

    /**
     * Writes one contact as data rows that share id and name: a structured name, a mobile phone
     * "03-<id>", and one group membership row for each group id given. Every row is unstarred and
     * belongs to account "home" of type com.google. For example, person(1, "Tanaka", 7) writes
     * three rows, with phone "03-1" and membership of group 7.
     */
    private fun person(id: Long, name: String, vararg groups: Long) {
        // The shared columns come first and the mime-specific pairs are spread after them, so each
        // call adds only what differs.
        fun row(mime: String, vararg data: Pair<String, Any>) = contacts.row(id, name, mime, "starred" to 0, "account_name" to "home", "account_type" to "com.google", *data)
        row(StructuredName.CONTENT_ITEM_TYPE, "data1" to name, "data3" to name)
        row(Phone.CONTENT_ITEM_TYPE, "data1" to "03-$id", "data2" to Phone.TYPE_MOBILE)
        groups.forEach { row(GroupMembership.CONTENT_ITEM_TYPE, "data1" to it) }
    }

    /**
     * The account is added to the shadow AccountManager, then enabled in AccountData, and only
     * then does the host send. The list activity is built from the host's next started intent, so
     * send must start an activity.
     */
    private fun open(send: (Activity) -> Unit): ContactListActivity {
        shadowOf(AccountManager.get(app)).addAccount(Account("home", "com.google"))
        // first() throws if loadAccounts does not return the account that was just added to the
        // shadow AccountManager.
        AccountData.loadAccounts(app).first { it.accountId == "home" }.saveEnabled(app, true)
        val home = Robolectric.setupActivity(Activity::class.java)
        send(home)
        return Robolectric.buildActivity(ContactListActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
    }

    /**
     * Loading finishes on the main looper, so this waits until the grid has an adapter and is
     * visible. Header rows are dropped, which leaves the dataSetName of each contact in adapter
     * order.
     */
    private fun ContactListActivity.names(): List<String> {
        val grid = findViewById<GridView>(R.id.ContactListGridView)!!
        idleMainLooperUntil { grid.adapter != null && grid.visibility == View.VISIBLE }
        val list = grid.adapter as ContactListAdapter
        return (0 until list.count).map { list.getContactData(it) }.filter { !it.isHeader }.map { it.dataSetName }
    }

    /** The list of group "Friends" (Tanaka and Abe; Sato is in no group), as the groups page opens it. */
    private fun friends(): ContactListActivity {
        // The group's _id 7 is the value person writes into the membership rows' data1. Sato gets
        // no membership row, so the group's list must leave him out.
        contacts.db.insert("groups", null, ContentValues().apply { put("_id", 7); put("title", "Friends"); put("account_name", "home"); put("account_type", "com.google") })
        person(1, "Tanaka", 7)
        person(2, "Abe", 7)
        person(3, "Sato")
        return open { IntentUtility.openContactListForGroup(it, "home", "com.google", "Friends") }
    }

    /**
     * Checks that Abe sorts before Tanaka, that position 0 is a header, that the index view has
     * entries and that the drawer lists Friends. Clicking Abe starts ContactDetailActivity for
     * result with request code 16 and ContactId 2. An OK result with DataUpdateFlg true then
     * reloads the list.
     */
    @Test
    fun aGroupsContactsAreListedWithTheirIndexAndGroupDrawerOpenTheDetailAndReloadAfterAReportedEdit() {
        val list = friends()

        assertEquals(listOf("Abe", "Tanaka"), list.names())
        val grid = list.findViewById<GridView>(R.id.ContactListGridView)!!
        assertTrue((grid.adapter as ContactListAdapter).getContactData(0).isHeader)
        assertTrue(list.findViewById<LinearLayout>(R.id.ContactListIndexView)!!.childCount > 0)
        val groups = list.findViewById<ListView>(R.id.leftDrawerListView)!!.adapter as GroupListAdapter
        assertTrue((0 until groups.count).any { groups.getGroup(it).name == "Friends" })

        // The position is looked up by name because header rows shift positions; performItemClick
        // with a null view still reaches the grid's item listener with that position.
        val abe = (0 until grid.adapter.count).first { (grid.adapter as ContactListAdapter).getContactData(it).dataSetName == "Abe" }
        grid.performItemClick(null, abe, 0)
        val detail = shadowOf(list).nextStartedActivityForResult
        assertEquals(ContactDetailActivity::class.java.name to 16, detail.intent.component!!.className to detail.requestCode)
        assertEquals(2L, detail.intent.getLongExtra("ContactId", 0))

        // Sato's membership is written to the provider before the result arrives, so he can appear
        // only if the list reloads.
        contacts.row(3, "Sato", GroupMembership.CONTENT_ITEM_TYPE, "account_name" to "home", "account_type" to "com.google", "data1" to 7)
        shadowOf(list).receiveResult(detail.intent, Activity.RESULT_OK, Intent().putExtra("DataUpdateFlg", true))
        // The names are sorted so the check does not depend on the order of the reloaded list.
        assertEquals(listOf("Abe", "Sato", "Tanaka"), list.names().sorted())
    }

    /**
     * Checks Abe, presses the first action of the grid's choice mode and confirms the dialog.
     * Abe's rows leave the provider, while Tanaka and Sato, who was never listed, keep theirs.
     */
    @Test
    fun theChosenContactsAreDeletedAfterConfirmationAndLeaveTheList() {
        val list = friends()
        assertEquals(listOf("Abe", "Tanaka"), list.names())

        val grid = list.findViewById<GridView>(R.id.ContactListGridView)!!
        grid.setItemChecked((0 until grid.adapter.count).first { (grid.adapter as ContactListAdapter).getContactData(it).dataSetName == "Abe" }, true)
        grid.pressFirstChoiceAction()
        confirmLatestDialog()
        // Deleting and reloading finish asynchronously, so the test waits for the new names
        // instead of asserting once.
        idleMainLooperUntil { list.names() == listOf("Tanaka") }
        // DISTINCT display_name over the data rows shows which contacts still have any rows left.
        assertEquals(listOf("Tanaka", "Sato"), contacts.db.rawQuery("SELECT DISTINCT display_name FROM data", null).rows { getString(0) })
    }

    /**
     * The ringtone menu item starts the ringtone picker with request code 11. A picked URI is then
     * written as custom_ringtone on the rows of contacts 1 and 2, the listed members. Contact 3
     * keeps null, and a success toast appears.
     */
    @Test
    fun theMenusRingtoneIsWrittenToEveryListedContact() {
        val list = friends()
        assertEquals(listOf("Abe", "Tanaka"), list.names())

        // Only the title is set on the fake item, so the test relies on the menu handler
        // recognising the item by its title.
        list.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, RoboMenuItem(list).apply { setTitle(list.getString(R.string.mnu_ringtone)) })
        val picker = shadowOf(list).nextStartedActivityForResult
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER to 11, picker.intent.action to picker.requestCode)
        val tone = Uri.parse("content://media/internal/audio/media/9")
        shadowOf(list).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone))
        // getString on a NULL column returns null, and the template turns it into "null"; this
        // gives "3 null" for Sato.
        assertEquals(listOf("1 $tone", "2 $tone", "3 null"),
            contacts.db.rawQuery("SELECT DISTINCT contact_id, custom_ringtone FROM data ORDER BY contact_id", null).rows { "${getLong(0)} ${getString(1)}" })
        assertEquals(list.getString(R.string.mesRingtoneSettingsSuccess), ShadowToast.getTextOfLatestToast())
    }

    /**
     * Opening by the initial "ABC" lists only Abe. Clicking the drawer's "TUV" button switches the
     * same activity to Tanaka.
     */
    @Test
    fun anInitialsContactsAreListedAndTheDrawersInitialsSwitchToAnother() {
        person(1, "Tanaka")
        person(2, "Abe")
        val list = open { IntentUtility.openContactListForRuby(it, "ABC") }
        assertEquals(listOf("Abe"), list.names())

        // descendants walks the drawer's view tree; first throws if no button reads "TUV".
        list.findViewById<View>(R.id.leftDrawerFrameLayout)!!.descendants(Button::class.java).first { it.text.toString() == "TUV" }.performClick()
        assertEquals(listOf("Tanaka"), list.names())
    }
}
