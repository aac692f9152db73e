/*
 * Tests the Compose call log detail screen for one number. It lists that number's calls and lets
 * the user call, open the contact, copy the number and delete chosen calls after a confirm dialog.
 * Calls come from a test call log provider and contacts from a test contacts provider, both seeded
 * before launch. Clicks hand work to the main looper or coroutines, so each check first waits with
 * waitFor, waitUntil or idleMainLooperUntil. A number with the default prefix is matched to calls
 * stored without it.
 */
package com.brimevik.qcontact.view.callLog

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.ContentValues
import android.provider.CallLog
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import calllog.CallLogAndContactRepositoryTest.TestCallLogProvider
import com.brimevik.qcontact.CustomApplication
import com.brimevik.qcontact.R
import com.brimevik.qcontact.idleMainLooperUntil
import com.brimevik.qcontact.onWorker
import com.brimevik.qcontact.room.Prefix
import com.brimevik.qcontact.view.call.CallActivity
import com.brimevik.qcontact.view.callLog.detail.CallLogDetailActivity
import com.brimevik.qcontact.view.contact.detail.ContactDetailActivity
import com.brimevik.qcontact.view.contact.list.viewModel.ContactStarScreenViewModelTest.TestDataProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A fixed phone-sized screen keeps the buttons and menu entries on screen where the compose rule
 * can find and click them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CallLogDetailActivityTest {
    /**
     * An empty compose rule launches no activity of its own; it attaches to the one
     * ActivityScenario starts.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Each call is stamped with the current time and an allowed presentation.
     */
    private fun call(number: String, type: Int) = app.contentResolver.insert(CallLog.Calls.CONTENT_URI, ContentValues().apply {
        put(CallLog.Calls.NUMBER, number); put(CallLog.Calls.DATE, System.currentTimeMillis()); put(CallLog.Calls.TYPE, type)
        put(CallLog.Calls.NUMBER_PRESENTATION, CallLog.Calls.PRESENTATION_ALLOWED)
    })

    private fun text(id: Int) = app.getString(id)
    /**
     * Polls up to five seconds for any node showing that text, since the list fills
     * asynchronously.
     */
    private fun waitFor(text: String) = compose.waitUntil(5_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun aNumbersCallsAreCalledCopiedOpenedAndDeletedAfterConfirmation() {
        val calls = Robolectric.setupContentProvider(TestCallLogProvider::class.java, CallLog.AUTHORITY)
        call("0311", CallLog.Calls.INCOMING_TYPE)
        call("0311", CallLog.Calls.MISSED_TYPE)
        call("0322", CallLog.Calls.OUTGOING_TYPE)
        // Contact 7 owns the number 0311, matching the contact id and name passed to the intent
        // below.
        Robolectric.setupContentProvider(TestDataProvider::class.java, ContactsContract.AUTHORITY).row(7, "Aoi", Phone.CONTENT_ITEM_TYPE, "data1" to "0311")
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE)
        // Launched for result so the RESULT_OK set after the deletion can be read at 495.
        val scenario = ActivityScenario.launchActivityForResult<CallLogDetailActivity>(
            CallLogDetailActivity.createIntent(app, "0311", "Mobile", 7, "key7", "Aoi", null))

        // The screen lists only calls to and from 0311: its missed and incoming calls appear and
        // the outgoing call to 0322 does not.
        waitFor(text(R.string.call_missed))
        compose.onNodeWithText(text(R.string.call_incoming)).assertExists()
        compose.onNodeWithText(text(R.string.call_outgoing)).assertDoesNotExist()

        compose.onNodeWithText(text(R.string.btn_call)).performClick()
        idleMainLooperUntil { shadowOf(app).peekNextStartedActivity() != null }
        // The call button goes through CallActivity with the bare number.
        assertEquals("0311", shadowOf(app).nextStartedActivity.getStringExtra(CallActivity.EXTRA_NUM))

        compose.onNodeWithContentDescription(text(R.string.menu_contact_open)).performClick()
        // Opening the contact is started for a result from the activity, so it is read from that
        // activity's shadow and not from the application.
        scenario.onActivity { assertEquals(ContactDetailActivity::class.java.name, shadowOf(it).nextStartedActivityForResult.intent.component!!.className) }

        compose.onNodeWithContentDescription(text(R.string.menu_more)).performClick()
        compose.onNodeWithText(text(R.string.menu_number_copy)).performClick()
        // Copy puts the number on the system clipboard as the first clip item.
        assertEquals("0311", app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text)

        compose.onNodeWithContentDescription(text(R.string.menu_more)).performClick()
        // Selection mode is entered from the overflow menu; both calls are selected before delete,
        // which only asks for confirmation.
        compose.onNodeWithText(text(R.string.menu_call_log_selected_number)).performClick()
        compose.onNodeWithText(text(R.string.select_all)).performClick()
        compose.onNodeWithText(text(R.string.button_delete)).performClick()
        compose.onNodeWithText(text(R.string.dialog_number_select_delete_confirm)).assertExists()
        // The dialog's own Delete button is picked by requiring a dialog ancestor, since the
        // toolbar's Delete has the same text.
        compose.onNode(hasText(text(R.string.button_delete)) and hasAnyAncestor(isDialog())).performClick()

        // Deleting both 0311 calls leaves only the 0322 call in the provider.
        idleMainLooperUntil { calls.query(CallLog.Calls.CONTENT_URI, null, null, null, null).use { it.count == 1 } }
        compose.waitForIdle()
        // The result code is set only once the activity finishes, so it is finished before the
        // result is read.
        scenario.onActivity { it.finish() }
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
    }

    @Test
    fun anUnknownCallerOpenedWithTheDefaultPrefixListsItsCallsAndIsCalledWithIt() {
        Robolectric.setupContentProvider(TestCallLogProvider::class.java, CallLog.AUTHORITY)
        call("0311", CallLog.Calls.INCOMING_TYPE)
        call("0322", CallLog.Calls.OUTGOING_TYPE)
        // Stores the default prefix 0037 with firstDispose set, which the screen uses to match
        // 0037311 with calls stored as 0311.
        onWorker { (app as CustomApplication).database.prefixDao().insertAll(listOf(Prefix("Carrier", "0037", firstDispose = true, def = true))) }
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE)
        // Long.MIN_VALUE and the empty key and name mark a caller with no contact.
        ActivityScenario.launch<CallLogDetailActivity>(CallLogDetailActivity.createIntent(app, "0037311", "", Long.MIN_VALUE, "", "", null))

        // The incoming call from 0311 is listed for the prefixed number, while 0322 is not.
        waitFor(text(R.string.call_incoming))
        compose.onNodeWithText(text(R.string.call_outgoing)).assertDoesNotExist()
        compose.onNodeWithText(text(R.string.btn_call)).performClick()
        // the sheet: the number as the calls have it, then with the prefix, each with its call button
        compose.waitUntil(5_000) { compose.onAllNodesWithText(text(R.string.btn_call)).fetchSemanticsNodes().size == 3 }
        // Index 2 is the last of the three call buttons, the sheet's prefixed entry, so the call
        // goes out as 0037311.
        compose.onAllNodesWithText(text(R.string.btn_call))[2].performClick()
        assertEquals("0037311", shadowOf(app).nextStartedActivity.getStringExtra(CallActivity.EXTRA_NUM))
    }
}
