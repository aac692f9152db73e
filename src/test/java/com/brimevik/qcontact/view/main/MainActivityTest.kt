/*
 * Launches the main activity as the launcher does. It runs over a test contacts provider holding
 * Tanaka with number 0311, and a test call log holding an incoming call from 0311 and an outgoing
 * call to 0322. The Before method grants no permissions, so every test except the
 * permission-screen test calls allow before launching. The helpers read the tab row as text and
 * selected pairs, open overflow-menu items and fetch the next activity the screen started. With
 * them the tests follow the tabs, the top bar, the new-contact button, call deletion, the banner
 * and call-log refresh.
 */
package com.brimevik.qcontact.view.main

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.provider.CallLog
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import calllog.CallLogAndContactRepositoryTest.TestCallLogProvider
import com.brimevik.qcontact.Activity.ManualActivity
import com.brimevik.qcontact.CustomApplication
import com.brimevik.qcontact.R
import com.brimevik.qcontact.entity.db.MainTabInterface.TAB_KEY
import com.brimevik.qcontact.idleMainLooperUntil
import com.brimevik.qcontact.onWorker
import com.brimevik.qcontact.room.MainTab
import com.brimevik.qcontact.view.contact.list.viewModel.ContactStarScreenViewModelTest.TestDataProvider
import com.brimevik.qcontact.view.permission.PermissionActivity
import com.brimevik.qcontact.view.settings.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import preference.SharedPrefs
import repository.PreferenceRepository

/** The main screen, started as the launcher starts it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MainActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = RuntimeEnvironment.getApplication() as CustomApplication
    private lateinit var contacts: TestDataProvider

    /**
     * Inserts one call-log row, dated now unless a date is given. Presentation is set to allowed
     * so the number itself is shown. The !! makes a refused insert fail the test at once.
     */
    private fun call(number: String, type: Int, date: Long = System.currentTimeMillis()) = app.contentResolver.insert(CallLog.Calls.CONTENT_URI, ContentValues().apply {
        put(CallLog.Calls.NUMBER, number); put(CallLog.Calls.DATE, date); put(CallLog.Calls.TYPE, type)
        put(CallLog.Calls.NUMBER_PRESENTATION, CallLog.Calls.PRESENTATION_ALLOWED)
    })!!

    @Before
    fun providers() {
        // The provider is kept in a field so that a test can add contacts while the screen is
        // running.
        contacts = Robolectric.setupContentProvider(TestDataProvider::class.java, ContactsContract.AUTHORITY)
        contacts.row(1, "Tanaka", Phone.CONTENT_ITEM_TYPE, "data1" to "0311", "data2" to 2)
        Robolectric.setupContentProvider(TestCallLogProvider::class.java, CallLog.AUTHORITY)
        call("0311", CallLog.Calls.INCOMING_TYPE)
        call("0322", CallLog.Calls.OUTGOING_TYPE)
    }

    private fun allow() = shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG)
    private fun launch(intent: Intent = Intent(app, MainActivity::class.java)) = ActivityScenario.launch<MainActivity>(intent)
    /**
     * Matches substrings, because call rows show the number inside a longer text such as 0355 (2).
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    private val isTab = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)
    /**
     * The text nodes of one tab are joined into one string, and a tab without the Selected
     * property counts as not selected.
     */
    private fun tabs() = compose.onAllNodes(isTab).fetchSemanticsNodes()
        .map { it.config[SemanticsProperties.Text].joinToString() to (it.config.getOrElseNullable(SemanticsProperties.Selected) { null } == true) }
    private fun menu(item: Int) {
        compose.onNodeWithContentDescription(app.getString(R.string.menu_more)).performClick()
        compose.onNodeWithText(app.getString(item)).performClick()
    }
    /**
     * The !! fails the test when the screen started nothing.
     */
    private fun ActivityScenario<MainActivity>.started(): Intent { var i: Intent? = null; onActivity { i = shadowOf(it).nextStartedActivity }; return i!! }

    @Test
    fun withoutTheContactsPermissionThePermissionScreenOpensItsCancelClosesAndItsOkLoadsTheTabs() {
        val first = launch()
        var asked: Intent? = null
        // The permission screen is started asynchronously, so the looper is run until a
        // started-for-result intent appears. peek leaves that intent in the queue.
        idleMainLooperUntil { first.onActivity { asked = shadowOf(it).peekNextStartedActivityForResult()?.intent }; asked != null }
        assertEquals(PermissionActivity::class.java.name, asked!!.component!!.className)
        first.onActivity {
            // Cancelling the permission screen must finish the main screen.
            shadowOf(it).receiveResult(asked, Activity.RESULT_CANCELED, null)
            assertEquals(true, it.isFinishing)
        }

        val second = launch()
        var again: Intent? = null
        idleMainLooperUntil { second.onActivity { again = shadowOf(it).peekNextStartedActivityForResult()?.intent }; again != null }
        // Permissions are granted before the OK result is delivered, because that result makes the
        // screen read contacts.
        allow()
        second.onActivity { shadowOf(it).receiveResult(again, Activity.RESULT_OK, null) }
        compose.waitUntil(5_000) { shown("Tanaka") }
        assertEquals(true, tabs().isNotEmpty())
    }

    @Test
    fun theTabsStandInTheTableOrderAndOpenOnTheStartupTabOrTheFirstIncomingOneForTheCallLog() {
        onWorker {
            // The tabs are stored by position. Group is disabled and must not appear, and Outgoing
            // is marked as the startup tab.
            app.database.mainTabDao().insertAll(listOf(
                MainTab(TAB_KEY.STAR, 0), MainTab(TAB_KEY.OUTGOING, 1, startup = true), MainTab(TAB_KEY.GROUP, 2, enable = false),
                MainTab(TAB_KEY.INCOMING, 3), MainTab(TAB_KEY.CONTACT, 4)))
        }
        allow()
        launch().use {
            // Waiting for 0322, the outgoing call from setup, shows that the Outgoing tab has
            // loaded.
            compose.waitUntil(5_000) { shown("0322") }
            assertEquals(listOf("Favourites" to false, "Outgoing" to true, "Incoming" to false, "Contacts" to false), tabs())
        }
        // A view intent for the call-log type opens on the Incoming tab even though Outgoing is
        // the startup tab. With Group hidden, Incoming is third in the visible row. Tanaka appears
        // there as the caller from 0311.
        launch(Intent(Intent.ACTION_VIEW).setType(CallLog.Calls.CONTENT_TYPE).setClass(app, MainActivity::class.java)).use {
            compose.waitUntil(5_000) { shown("Tanaka") }
            assertEquals("Incoming" to true, tabs()[2])
        }
    }

    @Test
    fun theTopBarOpensHelpBillingSettingsAndSearch() {
        allow()
        val scenario = launch()
        compose.waitUntil(5_000) { shown("Tanaka") }
        menu(R.string.menu_help)
        assertEquals(ManualActivity::class.java.name, scenario.started().component!!.className)
        menu(R.string.menu_billing)
        compose.waitForIdle()
        // Billing is expected to answer with a toast saying no product was found.
        assertEquals(true, ShadowToast.getTextOfLatestToast().contains("No product"))

        menu(R.string.title_settings)
        // Abe is added while the settings screen is open, so Abe appearing later shows the
        // contacts are read again after settings returns OK.
        contacts.row(2, "Abe", Phone.CONTENT_ITEM_TYPE, "data1" to "0399", "data2" to 2)
        scenario.onActivity {
            val settings = shadowOf(it).nextStartedActivityForResult.intent
            assertEquals(SettingActivity::class.java.name, settings.component!!.className)
            shadowOf(it).receiveResult(settings, Activity.RESULT_OK, null)
        }
        // Search must leave the Contacts tab, last in the row, selected.
        compose.onNodeWithContentDescription(app.getString(R.string.menu_search)).performClick()
        compose.waitUntil(5_000) { shown("Abe") }
        assertEquals("Contacts" to true, tabs().last())
    }

    @Test
    fun theNewContactButtonOpensTheEditorAndTheScreenStartsAgainAfterIt() {
        allow()
        val scenario = launch()
        compose.waitUntil(5_000) { shown("Tanaka") }
        compose.onNodeWithText(app.getString(R.string.fab_new_contact)).performClick()
        // The same text is also on the button, so the match is narrowed to the item inside the
        // popup.
        compose.onNode(hasText(app.getString(R.string.menu_new_contact)) and hasAnyAncestor(isPopup())).performClick()
        scenario.onActivity {
            val editor = shadowOf(it).nextStartedActivityForResult.intent
            assertEquals(Intent.ACTION_INSERT, editor.action)
            assertEquals(ContactsContract.Contacts.CONTENT_URI, editor.data)
            // Even a cancelled editor makes the screen start a new MainActivity and finish itself.
            shadowOf(it).receiveResult(editor, Activity.RESULT_CANCELED, null)
            assertEquals(MainActivity::class.java.name, shadowOf(it).nextStartedActivity.component!!.className)
            assertEquals(true, it.isFinishing)
        }
    }

    @Test
    fun chosenCallsAreDeletedFromACallLogTabAfterTheConfirmation() {
        allow()
        launch()
        compose.waitUntil(5_000) { shown("0322") }
        // A long press selects the row for the outgoing call to 0322.
        compose.onNodeWithText("0322", substring = true).performTouchInput { longClick() }
        compose.onNodeWithText(app.getString(R.string.button_delete)).performClick()
        // The confirmation states the number of chosen calls, here 1.
        compose.onNodeWithText(app.getString(R.string.count_call_delete, "1")).assertExists()
        // The delete text is on both the toolbar and the dialog, so the dialog's button is picked
        // by its dialog ancestor.
        compose.onNode(hasText(app.getString(R.string.button_delete)) and hasAnyAncestor(isDialog())).performClick()
        compose.waitUntil(5_000) { !shown("0322") }
        // Of the two calls from setup, only the incoming one should remain.
        app.contentResolver.query(CallLog.Calls.CONTENT_URI, arrayOf(CallLog.Calls.NUMBER), null, null, null)!!.use {
            assertEquals(1, it.count)
        }
    }

    @Test
    fun aChangedCallLogIsShownTheBannerShowsUnlessLicensedAndTheUpdateCheckRuns() {
        allow()
        launch().use { scenario ->
            compose.waitUntil(5_000) { shown("Tanaka") }
            call("0344", CallLog.Calls.MISSED_TYPE)
            // The change is announced explicitly, so the screen has a notification to react to.
            // 0344 appearing shows that the call log was reloaded.
            app.contentResolver.notifyChange(CallLog.Calls.CONTENT_URI, null)
            compose.waitUntil(5_000) { shown("0344") }
            scenario.onActivity { assertEquals(true, it.adView?.isShown) }
            // the update check has asked the store, which is not on this machine
            idleMainLooperUntil { ShadowLog.getLogsForTag("MainPresenter").any { "Play Store" in it.msg } }
        }
        // With a skip count of 1 the banner view is not created at all, so adView is null rather
        // than hidden.
        SharedPrefs.getDefault(app).edit().putInt(PreferenceRepository.KEY_FREE_SKIP_COUNT, 1).commit()
        launch().use { scenario ->
            compose.waitUntil(5_000) { shown("Tanaka") }
            scenario.onActivity { assertEquals(null, it.adView) }
        }
    }

    @Test
    fun aMergedCallCountStaysWhenTheCallLogTabIsShownAgainAfterTheIncomingOne() {
        // Two incoming calls from 0355 are dated a minute ahead so they are the newest. They are
        // merged into one row shown as 0355 (2).
        repeat(2) { call("0355", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis() + 60_000) }
        onWorker { app.database.mainTabDao().insertAll(listOf(MainTab(TAB_KEY.HISTORY, 0, startup = true), MainTab(TAB_KEY.INCOMING, 1))) }
        allow()
        launch().use {
            compose.waitUntil(5_000) { shown("0355 (2)") }
            compose.onNode(hasText(app.getString(R.string.tab_incoming)) and isTab).performClick()
            compose.waitUntil(5_000) { tabs()[1].second && shown("0355 (2)") }
            compose.onNode(hasText(app.getString(R.string.tab_history)) and isTab).performClick()
            // Notifying a change on the way back to the history tab makes it reload. The count
            // must still be 2, not raised by the Incoming tab's load.
            app.contentResolver.notifyChange(CallLog.Calls.CONTENT_URI, null)
            compose.waitUntil(5_000) { tabs()[0].second }
            compose.waitForIdle()
            assertEquals(true, shown("0355 (2)"))
            // Counts of 3 to 5 would appear if the merged counts of earlier loads were added up
            // again.
            assertEquals(false, shown("0355 (3)") || shown("0355 (4)") || shown("0355 (5)"))
        }
    }
}
