/*
 * Robolectric tests that drive MainActivity through its pages, menu and first-run steps. Contacts
 * come from a TestDataProvider registered before each test, and call logs from a
 * TestCallLogProvider. Preferences written before home() choose the startup tab, the dialer
 * display and the call log grouping. manualSeen stops the manual from being started, so
 * nextStartedActivity holds only what a test triggers. home builds and sets up the activity and
 * idles the main looper. Each test then acts on views or menu items and checks the started
 * intents, provider rows, toasts or adapters. person and homeAccount pair rows of account "home"
 * with a matching registered account.
 */
package com.brimevik.qcontact.Activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.ContactsContract
import android.support.v4.view.ViewPager
import android.support.v4.widget.DrawerLayout
import com.brimevik.qcontact.Base.Global
import com.brimevik.qcontact.R
import com.brimevik.qcontact.view.contact.list.viewModel.ContactStarScreenViewModelTest.TestDataProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast
import android.accounts.Account
import android.accounts.AccountManager
import android.content.ContentValues
import android.provider.CallLog
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.GridView
import android.widget.ListView
import android.widget.Spinner
import calllog.CallLogAndContactRepositoryTest.TestCallLogProvider
import com.brimevik.qcontact.Adapter.CallLogListAdapter
import com.brimevik.qcontact.Adapter.ContactListAdapter
import com.brimevik.qcontact.Adapter.GroupListAdapter
import com.brimevik.qcontact.Data.AccountData
import com.brimevik.qcontact.Data.AddressData
import com.brimevik.qcontact.Data.ContactListData
import com.brimevik.qcontact.Data.GroupData
import com.brimevik.qcontact.Data.GroupMailData
import com.brimevik.qcontact.Data.PrefixData
import com.brimevik.qcontact.idleMainLooperUntil
import com.brimevik.qcontact.confirmLatestDialog
import com.brimevik.qcontact.descendants
import com.brimevik.qcontact.pressFirstChoiceAction
import com.brimevik.qcontact.rows
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue

/** The older home screen (`Activity.MainActivity`) as the system starts it. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    lateinit var contacts: TestDataProvider

    /**
     * Registers the contacts provider before each test, so person and the group inserts write into
     * it.
     */
    @Before
    fun contacts() {
        contacts = Robolectric.setupContentProvider(TestDataProvider::class.java, ContactsContract.AUTHORITY)
    }

    /**
     * Marks the main manual as already shown, so home() does not start ManualActivity on top of
     * the screen under test.
     */
    private fun manualSeen() = prefs.edit().putBoolean(Global.Manual.Main.key, true).commit()
    /**
     * By default the intent targets MainActivity. The idle after setup lets posted work finish
     * before the test reads any views.
     */
    private fun home(intent: Intent = Intent(app, MainActivity::class.java)): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { shadowOf(Looper.getMainLooper()).idle() }
    /**
     * Booleans are stored as booleans and anything else as its toString, under the key string
     * resource; pref(R.string.keyPrefStartupTab, "3") stores the string "3".
     */
    private fun pref(key: Int, value: Any) = prefs.edit().apply { if (value is Boolean) putBoolean(app.getString(key), value) else putString(app.getString(key), value.toString()) }.commit()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * nextStartedActivity takes the oldest unread started intent off the queue, or returns null
     * when there is none.
     */
    private fun Activity.next(): Intent = shadowOf(this).nextStartedActivity
    /**
     * Writes a contact's name and mobile phone, plus a home email when mail is given. starred is
     * copied onto every row, and all rows belong to account "home".
     */
    private fun person(id: Long, name: String, number: String, mail: String? = null, starred: Int = 0) {
        fun row(mime: String, vararg data: Pair<String, Any>) = contacts.row(id, name, mime, "starred" to starred, "account_name" to "home", "account_type" to "com.google", *data)
        row(StructuredName.CONTENT_ITEM_TYPE, "data1" to name)
        row(Phone.CONTENT_ITEM_TYPE, "data1" to number, "data2" to Phone.TYPE_MOBILE)
        mail?.let { row(Email.CONTENT_ITEM_TYPE, "data1" to it, "data2" to Email.TYPE_HOME) }
    }
    private fun homeAccount() = shadowOf(AccountManager.get(app)).addAccount(Account("home", "com.google"))
    /**
     * Sends a down event, optionally a long click, then an up event. Keys that react to touch,
     * such as the dialer digits, see a full press, and with long the long-click handler runs
     * between the two events.
     */
    private fun press(key: View, long: Boolean = false) {
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        if (long) key.performLongClick()
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
    }
    private val MainActivity.page get() = findViewById<ViewPager>(R.id.MainActViewPager)!!.currentItem

    /**
     * With startup tab "2", the first start shows page 3 and opens the manual. Header buttons 1,
     * 2, 3 and 5 page to 0, 1, 2 and 4. Once ManualActivity has been set up, a new home starts
     * nothing.
     */
    @Test
    fun theHeaderButtonsPageTheStartupTabIsHonouredAndTheManualOpensOnFirstRunOnly() {
        prefs.edit().putString(app.getString(R.string.keyPrefStartupTab), "2").commit()
        val first = home().get()
        // The stored tab value is not the page index. Across these tests, "2" gives page 3, "3"
        // gives 0, "1" gives 2, and no value gives 1.
        assertEquals(3, first.page)
        assertEquals(ManualActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)
        listOf(R.id.main_selectbutton1 to 0, R.id.main_selectbutton2 to 1, R.id.main_selectbutton3 to 2, R.id.main_selectbutton5 to 4).forEach { (button, page) ->
            first.findViewById<android.view.View>(button)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(page, first.page)
        }

        // Setting up ManualActivity stores the manual as seen, which is why the next home leaves
        // nextStartedActivity null.
        Robolectric.buildActivity(ManualActivity::class.java).setup()
        assertEquals(null, shadowOf(home().get()).nextStartedActivity)
    }

    /**
     * With an account registered and the manual seen, the first start enables the account, shows
     * the version-updated toast and, because startup dialer is true, opens the start drawer. A
     * second home shows no toast, so the version is announced once.
     */
    @Test
    fun theFirstStartEnablesEveryAccountAnnouncesTheVersionOnceAndOpensTheDialerWhenAsked() {
        manualSeen()
        homeAccount()
        pref(R.string.keyPrefStartupDialer, true)
        val home = home().get()
        assertEquals(listOf("home"), AccountData.getAllEnabledAccounts(app).map { it.accountId })
        assertEquals(app.getString(R.string.mesVerUpdated), ShadowToast.getTextOfLatestToast())
        assertTrue(home.findViewById<DrawerLayout>(R.id.drawer_layout)!!.isDrawerOpen(Gravity.START))
        // The reset clears the toast count, so the second start's count begins at zero.
        ShadowToast.reset()
        home()
        assertEquals(0, ShadowToast.shownToastCount())
    }

    /**
     * The add item starts ACTION_INSERT, and group mail starts CommonBlankActivity with the
     * GroupMail fragment type. Settings is started for result with request code 1, and an OK
     * result makes the home start MainActivity again and finish itself.
     */
    @Test
    fun theMenuAddsAContactOpensGroupMailAndTheSettingsWhoseReturnRestartsTheHome() {
        manualSeen()
        val home = home().get()
        fun choose(title: Int): Intent {
            home.onOptionsItemSelected(RoboMenuItem(home).apply { setTitle(home.getString(title)) })
            return shadowOf(home).nextStartedActivity
        }
        assertEquals(Intent.ACTION_INSERT, choose(R.string.mnu_contactAdd).action)
        choose(R.string.mnu_groupmail).let {
            assertEquals(CommonBlankActivity::class.java.name, it.component!!.className)
            assertEquals(Global.FragmentType.GroupMail.value, it.getIntExtra("FragmentType", -1))
        }
        home.onOptionsItemSelected(RoboMenuItem(home).apply { setTitle(home.getString(R.string.mnu_settings)) })
        val settings = shadowOf(home).nextStartedActivityForResult
        assertEquals(SettingsActivity::class.java.name, settings.intent.component!!.className)
        assertEquals(1, settings.requestCode)
        // Null result data is enough, since only the OK code is needed for the restart.
        shadowOf(home).receiveResult(settings.intent, Activity.RESULT_OK, null)
        assertEquals(MainActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertEquals(true, home.isFinishing)
    }

    @Test
    fun theCallLogPageGroupsByNumberFiltersOpensTheDetailDialsTextsAndDeletesTheChosenCallsAndThoseOfAType() {
        manualSeen()
        // View type "1" groups calls by number: the two 0311 calls form group 0 with one child
        // row, and 0322 forms the second group.
        pref(R.string.keyPrefCallLogViewType, "1")
        pref(R.string.keyPrefStartupTab, "3")
        val calls = Robolectric.setupContentProvider(TestCallLogProvider::class.java, CallLog.AUTHORITY)
        // Dates 3000, 2000 and 1000 make 0311 the most recent number, and it is listed before
        // 0322.
        listOf(Triple("0311", 3000L, CallLog.Calls.INCOMING_TYPE), Triple("0311", 2000L, CallLog.Calls.INCOMING_TYPE), Triple("0322", 1000L, CallLog.Calls.OUTGOING_TYPE))
            .forEach { (number, date, type) -> calls.insert(CallLog.Calls.CONTENT_URI, ContentValues().apply { put("number", number); put("date", date); put("type", type); put("duration", 10) }) }
        val home = home().get()
        assertEquals(0, home.page)
        val list = home.findViewById<ExpandableListView>(R.id.FrgCallLogListView)!!
        fun numbers(): List<String> { val a = list.expandableListAdapter as CallLogListAdapter; return (0 until a.groupCount).map { a.getGroupItem(it).number } }
        // The list fills asynchronously, so the test waits for both groups before asserting.
        idleMainLooperUntil { numbers().size == 2 }
        assertEquals(listOf("0311", "0322"), numbers())
        assertEquals(1, (list.expandableListAdapter as CallLogListAdapter).getChildrenCount(0))

        // The outgoing filter leaves only 0322, and the all filter brings both groups back.
        home.findViewById<View>(R.id.FrgCallLogBtnOutGoing)!!.performClick()
        idleMainLooperUntil { numbers() == listOf("0322") }
        home.findViewById<View>(R.id.FrgCallLogBtnAll)!!.performClick()
        idleMainLooperUntil { numbers().size == 2 }

        // Clicking group 0 starts CommonBlankActivity with CallLogNumber "0311".
        list.performItemClick(null, 0, 0)
        home.next().let {
            assertEquals(CommonBlankActivity::class.java.name, it.component!!.className)
            assertEquals("0311", it.getStringExtra("CallLogNumber"))
        }
        // getGroupView builds a fresh row for group 1 (0322), so its buttons can be clicked
        // without a layout pass. SMS starts smsto:0322 at once, and call asks for confirmation
        // before ACTION_CALL.
        val row = (list.expandableListAdapter as CallLogListAdapter).getGroupView(1, false, null, list)
        row.findViewById<View>(R.id.CallLogListItemBtnSms)!!.performClick()
        assertEquals("smsto:0322", home.next().dataString)
        row.findViewById<View>(R.id.CallLogListItemBtnCall)!!.performClick()
        confirmLatestDialog()
        home.next().let { assertEquals(Intent.ACTION_CALL to "tel:0322", it.action to it.dataString) }

        // The flat position comes from the packed group position, because expanded child rows
        // would shift flat positions.
        list.setItemChecked(list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), true)
        list.pressFirstChoiceAction()
        confirmLatestDialog()
        // Deleting the checked 0322 group removes its single call and leaves both 0311 rows in the
        // provider.
        assertEquals(listOf("0311", "0311"), app.contentResolver.query(CallLog.Calls.CONTENT_URI, arrayOf("number"), null, null, null)!!.rows { getString(0) })
        idleMainLooperUntil { numbers() == listOf("0311") }

        // Adds an outgoing 0333 call. The incoming-delete menu item, once confirmed, then removes
        // both incoming 0311 rows and keeps 0333.
        calls.insert(CallLog.Calls.CONTENT_URI, ContentValues().apply { put("number", "0333"); put("date", 4000L); put("type", CallLog.Calls.OUTGOING_TYPE) })
        home.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, RoboMenuItem(home).apply { setTitle(home.getString(R.string.mnu_calllog_incommingDelete)) })
        confirmLatestDialog()
        assertEquals(listOf("0333"), app.contentResolver.query(CallLog.Calls.CONTENT_URI, arrayOf("number"), null, null, null)!!.rows { getString(0) })
    }

    /**
     * The saved order lists Work (1) before Friends (2), unlike their insert order. The no-group
     * entry is saved with visibility false, and the page lists Work then Friends. Clicking Work
     * starts ContactListActivity with the account name, account type and group name as extras.
     */
    @Test
    fun theGroupsPageShowsTheVisibleGroupsInTheSavedOrderAndOpensTheContactsOfOne() {
        manualSeen()
        listOf("Friends", "Work").forEach { title ->
            contacts.db.insert("groups", null, ContentValues().apply { put("title", title); put("account_name", "home"); put("account_type", "com.google") })
        }
        homeAccount()
        GroupData.saveOrder(app, listOf(GroupData("Work", "home", "com.google", 1, true), GroupData("Friends", "home", "com.google", 2, true),
            GroupData(app.getString(R.string.sysNoGroupName), "", "", 3, false)))
        val home = home().get()
        assertEquals(1, home.page)
        val list = home.findViewById<ListView>(R.id.FrgGroupListListView)!!
        val groups = list.adapter as GroupListAdapter
        assertEquals(listOf("Work", "Friends"), (0 until groups.count).map { groups.getGroup(it).name })
        list.performItemClick(null, 0, 0)
        home.next().let {
            assertEquals(ContactListActivity::class.java.name, it.component!!.className)
            assertEquals(listOf("home", "com.google", "Work"), listOf("AccountName", "AccountType", "GroupName").map { key -> it.getStringExtra(key) })
        }
    }

    /**
     * Startup tab "1" opens page 2. Clicking its first button starts ContactListActivity with
     * RubyFirst set to that button's text.
     */
    @Test
    fun anInitialOnItsPageOpensTheContactListOfThatInitial() {
        manualSeen()
        pref(R.string.keyPrefStartupTab, "1")
        val home = home().get()
        assertEquals(2, home.page)
        // The tag follows the "android:switcher:<pager id>:<position>" form under which the
        // pager's fragment adapter adds its pages.
        val page = home.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.MainActViewPager}:2")!!.view as ViewGroup
        val initial = page.descendants(Button::class.java).first()
        initial.performClick()
        home.next().let {
            assertEquals(ContactListActivity::class.java.name, it.component!!.className)
            assertEquals(initial.text.toString(), it.getStringExtra("RubyFirst"))
        }
    }

    /**
     * Only Ken is starred, so the starred grid lists him alone, and clicking him starts
     * ContactDetailActivity with ContactId 1.
     */
    @Test
    fun theStarredPageOpensADetailAndItsQuickButtonsCallAfterConfirmationTextAndMail() {
        manualSeen()
        pref(R.string.keyPrefStartupTab, "2")
        homeAccount()
        person(1, "Ken", "0311", mail = "ken@mail.example", starred = 1)
        person(2, "Aya", "0422")
        val home = home().get()
        val grid = home.findViewById<GridView>(R.id.ContactListGridView)!!
        idleMainLooperUntil { grid.adapter != null }
        val stars = grid.adapter as ContactListAdapter
        val rows = (0 until stars.count).filter { !stars.getContactData(it).isHeader }
        assertEquals(listOf("Ken"), rows.map { stars.getContactData(it).dataSetName })
        grid.performItemClick(null, rows[0], 0)
        home.next().let {
            assertEquals(ContactDetailActivity::class.java.name, it.component!!.className)
            assertEquals(1L, it.getLongExtra("ContactId", 0))
        }
        val row = stars.getView(rows[0], null, grid)
        row.findViewById<View>(R.id.ContactListItemButtonCall)!!.performClick()
        confirmLatestDialog()
        assertEquals("tel:0311", home.next().dataString)
        row.findViewById<View>(R.id.ContactListItemButtonSms)!!.performClick()
        assertEquals("smsto:0311", home.next().dataString)
        row.findViewById<View>(R.id.ContactListItemButtonEmail)!!.performClick()
        assertEquals("mailto:ken@mail.example", home.next().dataString)
    }

    /**
     * With the dialer list display set to "1", the list under the dialer starts with all three
     * contacts. Typed digits narrow it by number or by the name's keys. Calling with the chosen
     * prefix, or long-pressing key 1 on a fresh home, starts ACTION_CALL and finishes the home.
     */
    @Test
    fun theDialerDrawerTypesNarrowsTheListAndCallsWithTheChosenPrefixOrTheVoiceMailNumber() {
        manualSeen()
        pref(R.string.keyPrefDialerListDisplay, "1")
        homeAccount()
        person(1, "Ken", "0311")
        person(2, "Aya", "0422")
        person(3, "Dan", "0326")
        // One prefix, "009", is saved; spinner position 1 selects it, so "0311" is dialled as
        // "0090311".
        PrefixData.saveAll(app, listOf(PrefixData(true, "Cheap", "009", false, -1)))
        val home = home().get()
        val number = home.findViewById<EditText>(R.id.FrgDialertxtNumber)!!
        val list = home.findViewById<ListView>(R.id.FrgDialerListView)!!
        idleMainLooperUntil { list.adapter != null }
        // key(n) maps 1 to 12 onto the twelve buttons; as the assertions show, key 11 types 0 and
        // long-pressing it types "+", so presses 11, 3, 1 give "031".
        fun key(n: Int) = home.findViewById<View>(listOf(R.id.FrgDialerBtn1, R.id.FrgDialerBtn2, R.id.FrgDialerBtn3, R.id.FrgDialerBtn4, R.id.FrgDialerBtn5, R.id.FrgDialerBtn6,
            R.id.FrgDialerBtn7, R.id.FrgDialerBtn8, R.id.FrgDialerBtn9, R.id.FrgDialerBtn10, R.id.FrgDialerBtn11, R.id.FrgDialerBtn12)[n - 1])!!
        fun shown() = (list.adapter as ContactListAdapter).let { a -> (0 until a.count).map { a.getContactData(it) }.filter { !it.isHeader }.map { it.dataSetName } }
        assertEquals(listOf("Aya", "Dan", "Ken"), shown().sorted())

        listOf(11, 3, 1).forEach { press(key(it)) }
        assertEquals("031", number.text.toString())
        // "031" is found in Ken's "0311" only, so he alone is shown.
        assertEquals(listOf("Ken"), shown())
        // A click on back removes one character, and a long click clears the whole number.
        home.findViewById<View>(R.id.FrgDialerbtnBack)!!.performClick()
        assertEquals("03", number.text.toString())
        home.findViewById<View>(R.id.FrgDialerbtnBack)!!.performLongClick()
        assertEquals("", number.text.toString())
        press(key(11), long = true)
        assertEquals("+", number.text.toString())
        // "32" is in Dan's number and starts his name's keys (D=3, A=2): he is listed once
        home.findViewById<View>(R.id.FrgDialerbtnBack)!!.performLongClick()
        listOf(3, 2).forEach { press(key(it)) }
        assertEquals(listOf("Dan"), shown())

        home.findViewById<View>(R.id.FrgDialerbtnBack)!!.performLongClick()
        // The presses 11, 3, 1 and 1 type "0311" before the prefix is chosen.
        listOf(11, 3, 1, 1).forEach { press(key(it)) }
        home.findViewById<Spinner>(R.id.FrgDialerPrefixList)!!.setSelection(1)
        home.findViewById<View>(R.id.FrgDialerbtnCall)!!.performClick()
        home.next().let { assertEquals(Intent.ACTION_CALL to "tel:0090311", it.action to it.dataString) }
        assertTrue(home.isFinishing)

        val again = home().get()
        // On a fresh home, long-pressing key 1 calls the voice mail number without any typed
        // digits.
        press(again.findViewById(R.id.FrgDialerBtn1)!!, long = true)
        again.next().let { assertEquals(Intent.ACTION_CALL to "tel:1417", it.action to it.dataString) }
        assertTrue(again.isFinishing)
    }

    /**
     * Saves one list, Team, holding Ann and Bob. Its CC button sends to both in CC at once.
     * Opening the list shows its addresses, where each one can be set to its own field before
     * sending.
     */
    @Test
    fun groupMailListsTheSavedListsAndSendsToOneInTheChosenFieldOrToItsAddressesEachInItsOwn() {
        manualSeen()
        GroupMailData.saveWithAddresses(app, linkedMapOf<GroupMailData, List<AddressData>>(
            GroupMailData("Team", -1, 1, true) to listOf(AddressData("Ann", 0, "ann@mail.example", "ann"), AddressData("Bob", 0, "bob@mail.example", "bob"))))
        val home = home().get()
        home.onOptionsItemSelected(RoboMenuItem(home).apply { setTitle(home.getString(R.string.mnu_groupmail)) })
        // The menu only starts an intent, so the test builds CommonBlankActivity from it itself.
        val mail = Robolectric.buildActivity(CommonBlankActivity::class.java, home.next()).setup().get()
        idle()
        val list = mail.findViewById<ListView>(R.id.FrgGroupMailListView)!!
        assertEquals(1, list.adapter.count)
        val row = list.adapter.getView(0, null, list)
        row.findViewById<View>(R.id.groupmail_dialog_list_item_cc)!!.performClick()
        mail.next().let {
            assertEquals(Intent.ACTION_SENDTO to "mailto:", it.action to it.dataString)
            assertArrayEquals(arrayOf("ann@mail.example", "bob@mail.example"), it.getStringArrayExtra(Intent.EXTRA_CC))
            // The To array is present but empty, so getStringArrayExtra returns an empty array
            // rather than null.
            assertEquals(0, it.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.size)
        }

        list.performItemClick(null, 0, 0)
        idle()
        val addresses = mail.findViewById<ListView>(R.id.AddressListLisview)!!
        // The address list loads asynchronously; the test waits until both addresses are there.
        idleMainLooperUntil { addresses.adapter?.count == 2 }
        fun send() = mail.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, RoboMenuItem(mail).apply { setTitle(mail.getString(R.string.mnu_send)) })
        send()
        // Sending with no field chosen for any address shows the no-selection toast.
        assertEquals(mail.getString(R.string.mesAddressNoSelection), ShadowToast.getTextOfLatestToast())
        // Ann is set to To and Bob to BCC, and each lands in its own extra while CC stays empty.
        addresses.adapter.getView(0, null, addresses).findViewById<View>(R.id.address_list_item_to)!!.performClick()
        addresses.adapter.getView(1, null, addresses).findViewById<View>(R.id.address_list_item_bcc)!!.performClick()
        send()
        // This send is read from the application's started-activity queue, not the activity's.
        shadowOf(app).nextStartedActivity.let {
            assertArrayEquals(arrayOf("ann@mail.example"), it.getStringArrayExtra(Intent.EXTRA_EMAIL))
            assertArrayEquals(arrayOf("bob@mail.example"), it.getStringArrayExtra(Intent.EXTRA_BCC))
            assertEquals(0, it.getStringArrayExtra(Intent.EXTRA_CC)!!.size)
        }
    }
}
