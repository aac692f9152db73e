/*
 * Tests the Compose call log list on a bare activity. One data view model loads the calls, and a
 * list view model made for a log type picks which of them the tab shows. Four calls and the
 * default prefix are seeded before each test. The checks cover merged rows, day headers and each
 * row's buttons, a refresh that picks up a newer call, and the prompt shown when the call log
 * permission is missing.
 */
package com.brimevik.qcontact.view.callLog

import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.provider.CallLog
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import calllog.CallLogAndContactRepositoryTest.TestCallLogProvider
import com.brimevik.qcontact.CustomApplication
import com.brimevik.qcontact.R
import com.brimevik.qcontact.onWorker
import com.brimevik.qcontact.room.Prefix
import com.brimevik.qcontact.view.call.CallActivity
import com.brimevik.qcontact.view.callLog.detail.CallLogDetailActivity
import com.brimevik.qcontact.view.callLog.list.ui.CallLogListScreen
import com.brimevik.qcontact.viewData.contact.CallLogDataViewModel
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

/**
 * The fixed screen size keeps every seeded row and its buttons laid out and reachable by the
 * compose rule.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CallLogListScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()
    private val app = RuntimeEnvironment.getApplication() as CustomApplication
    /**
     * All call times are counted back from this one instant, so the seeded calls keep a fixed
     * order, newest first: 0311 twice, then 0322, then 0333.
     */
    private val now = System.currentTimeMillis()

    /**
     * Returns the inserted URI; minutesAgo is turned into milliseconds, so 3 gives a date 180000
     * ms before now.
     */
    private fun call(number: String, minutesAgo: Int, type: Int, new: Int = 0) = app.contentResolver.insert(CallLog.Calls.CONTENT_URI, ContentValues().apply {
        put(CallLog.Calls.NUMBER, number); put(CallLog.Calls.DATE, now - minutesAgo * 60_000L); put(CallLog.Calls.TYPE, type); put(CallLog.Calls.NEW, new)
        put(CallLog.Calls.NUMBER_PRESENTATION, CallLog.Calls.PRESENTATION_ALLOWED)
    })!!

    @Before
    fun calls() {
        // Installs the test call log provider before any insert, so the four calls land there.
        Robolectric.setupContentProvider(TestCallLogProvider::class.java, CallLog.AUTHORITY)
        call("0311", 1, CallLog.Calls.INCOMING_TYPE)
        call("0311", 2, CallLog.Calls.INCOMING_TYPE)
        call("0322", 3, CallLog.Calls.OUTGOING_TYPE)
        // The missed call is marked new.
        call("0333", 4, CallLog.Calls.MISSED_TYPE, new = 1)
        // The default prefix 0037 drops the number's first digit: 0311 becomes 0037311 where the
        // screen applies it.
        onWorker { app.database.prefixDao().insertAll(listOf(Prefix("Carrier", "0037", firstDispose = true, def = true))) }
    }

    /**
     * The content is set before fetchCallLog is called, and the same launcher is passed for both
     * launcher parameters, whose results are ignored.
     */
    private fun show(logType: Int): CallLogDataViewModel {
        val data = app.viewModelFactory.create(CallLogDataViewModel::class.java)
        val list = app.callLogListViewModelFactory.create(logType, SavedStateHandle())
        compose.setContent {
            val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {}
            CallLogListScreen(data, list, launcher, launcher)
        }
        data.fetchCallLog(app, emptyList(), true)
        return data
    }

    /**
     * Substring matching lets a row be found by its number even when a count or other text shares
     * the node.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    /**
     * Finds a row's button by its content description under the node that holds the row's number,
     * so each button is tied to the right row.
     */
    private fun rowButton(number: String, description: String) = compose.onNode(hasContentDescription(description) and hasParent(hasText(number, substring = true)))
    private fun started(): Intent = shadowOf(compose.activity).nextStartedActivity

    @Test
    fun incomingCallsStandUnderTheirDayMergedAndTheirButtonsTextDialAddAndOpen() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE)
        show(0)
        // The two adjacent calls from 0311 merge into one row labelled with a count of 2.
        compose.waitUntil(5_000) { shown("0311 (2)") }
        // Type 0 shows the today header and the missed 0333 call, while the outgoing 0322 is left
        // out.
        listOf(app.getString(R.string.divider_today), "0333").forEach { compose.onNodeWithText(it, substring = true).assertExists() }
        assertEquals(false, shown("0322"))

        rowButton("0311 (2)", app.getString(R.string.menu_sms)).performClick()
        // Text uses the prefixed number (0311 becomes 0037311), while the call at 604 passes the
        // bare number to CallActivity.
        assertEquals("smsto:0037311", started().dataString)
        rowButton("0311 (2)", app.getString(R.string.btn_call)).performClick()
        assertEquals("0311", started().getStringExtra(CallActivity.EXTRA_NUM))
        rowButton("0311 (2)", app.getString(R.string.menu_add_contact)).performClick()
        // Adding a contact is started for a result from the hosting activity, as the detail row is
        // at 607.
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, shadowOf(compose.activity).nextStartedActivityForResult.intent.action)
        compose.onNodeWithText("0311 (2)").performClick()
        shadowOf(compose.activity).nextStartedActivityForResult.intent.let {
            assertEquals(CallLogDetailActivity::class.java.name, it.component!!.className)
            // The detail screen is opened with the prefixed number under the "phone" extra.
            assertEquals("0037311", it.getStringExtra("phone"))
        }
    }

    @Test
    fun outgoingCallsAloneAndANewerCallShowsOnRefresh() {
        // Only READ_CALL_LOG is granted; listing does not need CALL_PHONE.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG)
        val data = show(1)
        compose.waitUntil(5_000) { shown("0322") }
        assertEquals(false, shown("0311"))
        // The new call is zero minutes old, so it is newer than every seeded call, and
        // refreshIfChanged(true) must reload to show it.
        call("0344", 0, CallLog.Calls.OUTGOING_TYPE)
        data.refreshIfChanged(true)
        compose.waitUntil(5_000) { shown("0344") }
    }

    @Test
    fun withoutCallLogPermissionThePromptShows() {
        // No permission is granted, so type 3 shows the permission prompt in place of calls;
        // onFirst allows for the text appearing more than once.
        show(3)
        compose.onAllNodesWithText(app.getString(R.string.call_log_permission_prompt)).onFirst().assertExists()
    }
}
