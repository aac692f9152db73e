/*
 * Drives the dialer screen over contacts seeded in a test provider, with the SIM reported ready.
 * One test types on the keypad and follows how the contact list narrows to the typed digits.
 * Another picks a matching contact, checks the call-prefix dialog and presses the call key, and a
 * third checks when the ad banner shows. The Before method sets up the provider and permissions,
 * and each test then starts the activity itself.
 */
package com.brimevik.qcontact.view.dialer

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.telephony.TelephonyManager
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import com.brimevik.qcontact.CustomApplication
import com.brimevik.qcontact.onWorker
import com.brimevik.qcontact.room.Prefix
import com.brimevik.qcontact.view.call.CallActivity
import com.brimevik.qcontact.view.contact.list.viewModel.ContactStarScreenViewModelTest.TestDataProvider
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
import preference.SharedPrefs
import repository.PreferenceRepository

/**
 * Every test runs on a 411 by 891 dp screen, so the layout under test is the same on each run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class DialerActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = RuntimeEnvironment.getApplication() as CustomApplication

    @Before
    fun contacts() {
        Robolectric.setupContentProvider(TestDataProvider::class.java, ContactsContract.AUTHORITY).apply {
            // data2 is the phone type, and 2 is Phone.TYPE_MOBILE.
            row(1, "Tanaka", Phone.CONTENT_ITEM_TYPE, "data1" to "0312345678", "data2" to 2)
            row(2, "Abe", Phone.CONTENT_ITEM_TYPE, "data1" to "0398765432", "data2" to 2)
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE)
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimState(TelephonyManager.SIM_STATE_READY)
    }

    /**
     * Opens the dialer the way another app would, with a tel: URI carrying the number to prefill.
     */
    private fun dial(number: String) =
        ActivityScenario.launch<DialerActivity>(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number"), app, DialerActivity::class.java))

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun theNumberIsTypedAndTheContactsNarrowToIt() {
        // The dash is dropped when the number is put in the field, so it reads 031234. That
        // matches Tanaka's 0312345678 but not Abe's 0398765432.
        dial("03-1234")
        compose.waitUntil(5_000) { shown("Tanaka") }
        compose.onNode(hasSetTextAction()).assertTextContains("031234")
        assertEquals(false, shown("Abe"))

        // Four backspaces turn 031234 into 03, and the 9 makes 039, which matches only Abe. A long
        // press on 0 then appends a plus, giving 039+.
        repeat(4) { compose.onNodeWithText("⌫").performClick() }
        compose.onNodeWithText("9").performClick()
        compose.waitUntil(5_000) { shown("Abe") }
        assertEquals(false, shown("Tanaka"))
        compose.onNodeWithText("0").performTouchInput { longClick() }
        compose.onNode(hasSetTextAction()).assertTextContains("039+")

        // A long press on backspace clears the field, so with no digits both contacts are listed
        // again.
        compose.onNodeWithText("⌫").performTouchInput { longClick() }
        compose.waitUntil(5_000) { shown("Tanaka") && shown("Abe") }
    }

    @Test
    fun aChosenContactIsOfferedWithThePrefixesAndTheCallKeyCallsTheNumber() {
        // The prefix is stored before the dialer opens, so the contact's offer dialog can list it.
        onWorker { app.database.prefixDao().insertAll(listOf(Prefix("Carrier A", "0036", true))) }
        val scenario = dial("0398")
        compose.waitUntil(5_000) { shown("Abe") }
        compose.onNodeWithText("Abe").performClick()
        // The offer joins the prefix and Abe's number without its leading zero: 0036 plus
        // 398765432 gives 0036398765432.
        compose.onNodeWithText("Carrier A 0036398765432").assertExists()
        compose.onNodeWithText(app.getString(android.R.string.cancel)).performClick()

        // After the dialog is cancelled, the call key calls what was typed, 0398, not the chosen
        // contact's full number.
        compose.onNodeWithText(app.getString(com.brimevik.qcontact.R.string.btn_call)).performClick()
        scenario.onActivity {
            val call = shadowOf(it).nextStartedActivity
            assertEquals(CallActivity::class.java.name, call.component!!.className)
            assertEquals("0398", call.getStringExtra(CallActivity.EXTRA_NUM))
        }
    }

    @Test
    fun theBannerShowsUnlessTheUserHasAnAdFreeStart() {
        // Each call launches a fresh dialer and closes it through use, so the second launch reads
        // the preference written in between.
        fun banner(): Boolean = ActivityScenario.launch<DialerActivity>(DialerActivity.createIntent(app)).use { scenario ->
            compose.waitUntil(5_000) { shown("Tanaka") }
            var shown = false
            scenario.onActivity { shown = it.adView?.isShown == true }
            shown
        }
        assertEquals(true, banner())
        // commit writes synchronously, so the value is in place before the next launch. A skip
        // count of 1 is enough to hide the banner.
        SharedPrefs.getDefault(app).edit().putInt(PreferenceRepository.KEY_FREE_SKIP_COUNT, 1).commit()
        assertEquals(false, banner())
    }
}
