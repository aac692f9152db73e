/*
 * Exercises ContactMushroomSelectListActivity, which lists contacts, shows a chosen contact's
 * texts in a dialog and returns the ticked ones in the replace_key extra. One test picks from an
 * ordinary contact, and another picks from the profile row at Profile.MIN_ID. A third uses an
 * empty provider, where the profile button must show the no-contact text.
 */
package com.brimevik.qcontact.view.contact.mushroom

import android.app.Activity
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Note
import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.brimevik.qcontact.R
import com.brimevik.qcontact.view.contact.list.viewModel.ContactStarScreenViewModelTest.TestDataProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ContactMushroomSelectListActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Polls for up to five seconds for a node with this text, since contact data loads
     * asynchronously.
     */
    private fun waitFor(text: String) =
        compose.waitUntil(5_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun aContactsTextsAreOfferedUnderItsNameAndTheTickedOnesReturnedJoined() {
        Robolectric.setupContentProvider(TestDataProvider::class.java, ContactsContract.AUTHORITY).apply {
            // Every row belongs to contact 5, 佐藤 健.
            fun row(mime: String, vararg data: Pair<String, Any>) = row(5, "佐藤 健", mime, *data)
            // The dialog must show the two reading parts joined by a space (さとう けん) and the
            // company with its title (Acme Engineer).
            row(StructuredName.CONTENT_ITEM_TYPE, "data9" to "さとう", "data7" to "けん")
            row(Phone.CONTENT_ITEM_TYPE, "data1" to "090-1234", "data2" to Phone.TYPE_MOBILE)
            row(Email.CONTENT_ITEM_TYPE, "data1" to "ken@mail.example")
            row(Organization.CONTENT_ITEM_TYPE, "data1" to "Acme", "data4" to "Engineer")
            row(Note.CONTENT_ITEM_TYPE, "data1" to "met at school")
        }
        val scenario = ActivityScenario.launchActivityForResult(ContactMushroomSelectListActivity::class.java)

        // The texts of the contact appear only after the name is tapped, so the test waits for the
        // note as well.
        waitFor("佐藤 健")
        compose.onNodeWithText("佐藤 健").performClick()
        waitFor("met at school")
        listOf("さとう けん", "Acme Engineer").forEach { compose.onNodeWithText(it).assertExists() }
        // The mail is ticked by its text alone, while the number is matched inside the dialog so
        // that only one node is targeted.
        compose.onNodeWithText("ken@mail.example").performClick()
        compose.onNode(hasText("090-1234") and hasAnyAncestor(isDialog())).performClick()
        compose.onNodeWithText(app.getString(android.R.string.ok)).performClick()

        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        // The ticked texts come back joined by a comma, with the number before the mail even
        // though the mail was ticked first.
        assertEquals("090-1234,ken@mail.example", scenario.result.resultData.getStringExtra("replace_key"))
    }

    @Test
    fun theProfileButtonOffersTheOwnersTexts() {
        // A single phone row at Profile.MIN_ID, which the provider's profile path returns.
        Robolectric.setupContentProvider(TestDataProvider::class.java, ContactsContract.AUTHORITY)
            .row(ContactsContract.Profile.MIN_ID, "Me", Phone.CONTENT_ITEM_TYPE, "data1" to "090-9999", "data2" to Phone.TYPE_MOBILE)
        val scenario = ActivityScenario.launchActivityForResult(ContactMushroomSelectListActivity::class.java)

        compose.onNodeWithContentDescription(app.getString(R.string.menu_profile)).performClick()
        waitFor("090-9999")
        compose.onNode(hasText("090-9999") and hasAnyAncestor(isDialog())).performClick()
        compose.onNodeWithText(app.getString(android.R.string.ok)).performClick()

        assertEquals("090-9999", scenario.result.resultData.getStringExtra("replace_key"))
    }

    @Test
    fun withNoProfileTheProfileButtonSaysSo() {
        // Nothing is seeded, so the profile query finds no rows.
        Robolectric.setupContentProvider(TestDataProvider::class.java, ContactsContract.AUTHORITY)
        ActivityScenario.launch(ContactMushroomSelectListActivity::class.java)

        compose.onNodeWithContentDescription(app.getString(R.string.menu_profile)).performClick()

        waitFor(app.getString(R.string.no_contact))
    }
}
