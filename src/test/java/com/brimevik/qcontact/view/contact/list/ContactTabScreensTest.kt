/*
 * Hosts the favourites and search composables directly in a blank ComponentActivity, with view
 * models from the application's factory, over a provider of three contacts. Each contact has a
 * name row (family, given, reading) and a mobile number row, and both rows carry its starred flag.
 * Tapping a contact must start ContactDetailActivity for result through the launcher passed in.
 * openedContact reads that intent back from the host activity.
 */
package com.brimevik.qcontact.view.contact.list

import android.Manifest
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.brimevik.qcontact.CustomApplication
import com.brimevik.qcontact.view.contact.detail.ContactDetailActivity
import com.brimevik.qcontact.view.contact.list.ui.ContactSearchScreen
import com.brimevik.qcontact.view.contact.list.ui.ContactStarScreen
import com.brimevik.qcontact.view.contact.list.viewModel.ContactSearchViewModel
import com.brimevik.qcontact.view.contact.list.viewModel.ContactStarScreenViewModel
import com.brimevik.qcontact.view.contact.list.viewModel.ContactStarScreenViewModelTest.TestDataProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The favourites and search tabs, as the main screen shows them. */
@RunWith(RobolectricTestRunner::class)
class ContactTabScreensTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()
    /**
     * A getter, so the rule's activity is read on each use while a test runs, not when the class
     * is built.
     */
    private val app get() = compose.activity.application as CustomApplication

    @Before
    fun contacts() {
        Robolectric.setupContentProvider(TestDataProvider::class.java, ContactsContract.AUTHORITY).apply {
            fun contact(id: Long, name: String, family: String, reading: String, starred: Int) {
                // The given name is the text after the first space; for example, Baba Jun gives
                // Jun.
                row(id, name, StructuredName.CONTENT_ITEM_TYPE, "data3" to family, "data2" to name.substringAfter(' '), "data9" to reading, "starred" to starred)
                // The number is 03 followed by the id; for example, contact 1 gets 031.
                row(id, name, Phone.CONTENT_ITEM_TYPE, "data1" to "03$id", "data2" to 2, "starred" to starred)
            }
            // Contacts 1 and 2 are starred, and contact 3 is not.
            contact(1, "山田 太郎", "山田", "ヤマダ", 1)
            contact(2, "Abe Yui", "Abe", "abe", 1)
            contact(3, "Baba Jun", "Baba", "baba", 0)
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * Reads the last activity started for result from the host, checks that it targets
     * ContactDetailActivity, and returns its id extra, or 0 if the extra is absent.
     */
    private fun openedContact(): Long = shadowOf(compose.activity).nextStartedActivityForResult.intent.let {
        assertEquals(ContactDetailActivity::class.java.name, it.component!!.className)
        it.getLongExtra("id", 0)
    }

    @Test
    fun theStarredContactsAreListedByTheirReadingAndOpenTheirDetail() {
        val model = app.viewModelFactory.create(ContactStarScreenViewModel::class.java)
        compose.setContent {
            // The launcher's callback is empty, since only the started intent is checked.
            ContactStarScreen(model, rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {})
        }
        compose.waitUntil(5_000) { shown("Abe Yui") }
        // Baba Jun is not starred, so the favourites must leave that contact out.
        assertEquals(false, shown("Baba Jun"))
        compose.onNodeWithText("Abe Yui").performClick()
        // Abe Yui is contact 2.
        assertEquals(2L, openedContact())
    }

    @Test
    fun theSearchFindsContactsByTheirFoldedNameOrReading() {
        val model = app.viewModelFactory.create(ContactSearchViewModel::class.java)
        // The search screen takes the shared contact data context, which is reloaded first against
        // this test's provider.
        app.contactDataContext.reload()
        compose.setContent {
            ContactSearchScreen(model, app.contactDataContext,
                dataUpdateResultLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {})
        }
        compose.waitUntil(5_000) { shown("Baba Jun") }
        // A half-width katakana query must match the stored reading ヤマダ, even though the name is
        // shown in kanji.
        compose.onNode(hasSetTextAction()).performTextInput("ﾔﾏﾀﾞ")
        compose.waitUntil(5_000) { !shown("Baba Jun") }
        compose.onNodeWithText("山田 太郎").performClick()
        assertEquals(1L, openedContact())
    }
}
