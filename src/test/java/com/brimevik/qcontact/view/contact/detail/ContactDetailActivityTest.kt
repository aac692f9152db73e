/*
 * Opens ContactDetailActivity over a contacts provider holding one contact (number, mail and
 * website) and works it through its Compose UI. The provider is registered under the real contacts
 * authority before each test, so the activity reads it as the system contacts. The needed
 * permissions are granted in the same setup. The tests check the intents each action starts
 * (browser, call, edit, vCard share, ringtone picker), the clipboard, the provider rows left after
 * a delete or a ringtone change, and the activity result.
 */
package com.brimevik.qcontact.view.contact.detail

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.ContentUris
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.Website
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.brimevik.qcontact.R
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ContactDetailActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var contacts: TestDataProvider

    @Before
    fun contact() {
        // Each row is a data row of contact 1 with lookup key key1, the key the launch intents
        // pass.
        contacts = Robolectric.setupContentProvider(TestDataProvider::class.java, ContactsContract.AUTHORITY).apply {
            row(1, "Tanaka Ken", Phone.CONTENT_ITEM_TYPE, "data1" to "0312345678", "data2" to Phone.TYPE_MOBILE)
            row(1, "Tanaka Ken", Email.CONTENT_ITEM_TYPE, "data1" to "ken@mail.example", "data2" to Email.TYPE_HOME)
            row(1, "Tanaka Ken", Website.CONTENT_ITEM_TYPE, "data1" to "www.ken.example")
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.GET_ACCOUNTS, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_MEDIA_IMAGES)
    }

    /**
     * Polls for up to five seconds for a node with this text, since the contact loads
     * asynchronously; the test fails with a timeout if it never appears.
     */
    private fun waitFor(text: String) =
        compose.waitUntil(5_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun theContactsDataShowsAndItIsCalledCopiedEditedSharedAndDeletedAfterConfirmation() {
        // Launched for result so that scenario.result can be read once the activity finishes.
        val scenario = ActivityScenario.launchActivityForResult<ContactDetailActivity>(ContactDetailActivity.createIntent(app, 1, "key1"))
        waitFor("Tanaka Ken")
        compose.onNodeWithText("ken@mail.example").assertExists()
        // a website saved without its scheme opens as http
        compose.onNodeWithText("www.ken.example").performClick()
        assertEquals("http://www.ken.example", shadowOf(app).nextStartedActivity.dataString)

        // The call button starts CallActivity, passing the stored number as EXTRA_NUM.
        compose.onNodeWithText(app.getString(R.string.btn_call)).performClick()
        val call = shadowOf(app).nextStartedActivity
        assertEquals(CallActivity::class.java.name, call.component!!.className)
        assertEquals("0312345678", call.getStringExtra(CallActivity.EXTRA_NUM))

        // The copy action puts the number into the clipboard as the first clip item.
        compose.onNodeWithContentDescription(app.getString(R.string.menu_number_copy)).performClick()
        assertEquals("0312345678", app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text)

        compose.onNodeWithText(app.getString(R.string.detail_edit)).performClick()
        // Edit starts ACTION_EDIT on a URI whose trailing id is the contact id 1.
        shadowOf(app).nextStartedActivity.let { assertEquals(Intent.ACTION_EDIT, it.action); assertEquals(1L, ContentUris.parseId(it.data!!)) }
        compose.onNodeWithText(app.getString(R.string.detail_share)).performClick()
        // The share intent carries the send intent in EXTRA_INTENT, as a chooser does, so it is
        // unwrapped first; it must hold the vCard URI of lookup key key1.
        scenario.onActivity { shadowOf(it).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.let { share ->
            assertEquals(ContactsContract.Contacts.CONTENT_VCARD_TYPE, share.type)
            assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, "key1"), share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
        } }

        // Delete sits behind the overflow menu. It is absent at first, then is clicked once in the
        // menu and once more to confirm.
        compose.onNodeWithText(app.getString(R.string.button_delete)).assertDoesNotExist()
        compose.onNodeWithContentDescription(app.getString(R.string.menu_more)).performClick()
        compose.onNodeWithText(app.getString(R.string.button_delete)).performClick()
        compose.onNodeWithText(app.getString(R.string.button_delete)).performClick()

        // The success message must show before the activity finishes; the clock advance and the
        // finishing wait below keep that order.
        compose.waitUntil(5_000) { compose.onAllNodesWithText(app.getString(R.string.message_delete_success)).fetchSemanticsNodes().isNotEmpty() }
        compose.mainClock.advanceTimeBy(10_000) // the message has been read
        compose.waitUntil(5_000) { var finishing = false; scenario.onActivity { finishing = it.isFinishing }; finishing }
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        // The provider deletes by the lookup key in the contact URI, so every data row of key1
        // goes and the table ends empty.
        assertEquals(0, contacts.db.rawQuery("SELECT * FROM data", null).use { it.count })
    }

    @Test
    fun aContactUriOpensTheContactItsRingtoneIsSavedAndAMissingContactIsReported() {
        // A lookup URI for id 1 and key key1. The provider answers the contacts/lookup path with
        // the contact id, so the activity resolves the URI to Tanaka Ken.
        val uri = ContactsContract.Contacts.getLookupUri(1, "key1")
        val scenario = ActivityScenario.launchActivityForResult<ContactDetailActivity>(Intent(Intent.ACTION_VIEW, uri, app, ContactDetailActivity::class.java))
        waitFor("Tanaka Ken")
        compose.onNodeWithText(app.getString(R.string.detail_ringtone)).performClick()
        scenario.onActivity {
            val picker = shadowOf(it).nextStartedActivityForResult
            assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.action)
            // Hands the chosen ringtone URI straight back as the picker's result.
            shadowOf(it).receiveResult(picker.intent, Activity.RESULT_OK,
                Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse("content://media/ring/7")))
        }
        // The ringtone is written asynchronously, so the data table is polled until
        // custom_ringtone holds the picked URI.
        compose.waitUntil(5_000) {
            contacts.db.rawQuery("SELECT custom_ringtone FROM data", null).use { it.moveToFirst() && it.getString(0) == "content://media/ring/7" }
        }
        compose.waitForIdle()
        // Finishing by hand still reports RESULT_OK once the ringtone has been saved.
        scenario.onActivity { it.finish() }
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)

        // Id 9 and key9 have no rows in the provider, so the screen must show the not-found text.
        ActivityScenario.launch<ContactDetailActivity>(ContactDetailActivity.createIntent(app, 9, "key9"))
        waitFor(app.getString(R.string.contact_not_found))

        // An intent with neither extras nor data cannot be opened, and the failure is reported as
        // a toast.
        ActivityScenario.launch<ContactDetailActivity>(Intent(app, ContactDetailActivity::class.java))
        assertEquals(app.getString(R.string.contact_open_failed), ShadowToast.getTextOfLatestToast())
    }
}
