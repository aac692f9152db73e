/*
 * Checks the contact picker end to end under Robolectric. Contacts are seeded into a test contacts
 * provider, the needed permissions are granted and a two-SIM phone is faked, and then the picker
 * is launched for a result. The test waits for the list to render, checks which contacts are
 * offered, taps one and reads the result the activity finished with.
 */
package com.brimevik.qcontact.view.contact.picker

import android.Manifest
import android.app.Activity
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.telephony.TelephonyManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.brimevik.qcontact.view.contact.list.viewModel.ContactStarScreenViewModelTest.TestDataProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContactPickerActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theContactsWithAnAddressAreOfferedAndThePickedAddressIsReturned() {
        // Each row is one data row of a contact: its id, display name and MIME type, then column
        // values. data3 of a structured name is the family name and data1 of an email is the
        // address. Baba has no email row, so Baba must not be offered.
        Robolectric.setupContentProvider(TestDataProvider::class.java, ContactsContract.AUTHORITY).apply {
            row(1, "Tanaka", StructuredName.CONTENT_ITEM_TYPE, "data3" to "Tanaka")
            row(1, "Tanaka", Email.CONTENT_ITEM_TYPE, "data1" to "ken@home.example", "is_primary" to 0)
            row(1, "Tanaka", Email.CONTENT_ITEM_TYPE, "data1" to "ken@work.example", "is_primary" to 1)
            row(2, "Abe", StructuredName.CONTENT_ITEM_TYPE, "data3" to "Abe")
            row(2, "Abe", Email.CONTENT_ITEM_TYPE, "data1" to "yui@mail.example")
            row(3, "Baba", StructuredName.CONTENT_ITEM_TYPE, "data3" to "Baba")
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS, Manifest.permission.CALL_PHONE)
        // On a two-SIM phone each contact offers its default address only.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager::class.java)).setPhoneCount(2)
        val scenario = ActivityScenario.launchActivityForResult(ContactPickerActivity::class.java)

        // The list loads asynchronously, so the test polls for up to five seconds before
        // asserting. onAllNodesWithText is used because it does not fail while nothing matches
        // yet.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Tanaka").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Abe").assertExists()
        compose.onNodeWithText("Baba").assertDoesNotExist()
        compose.onNodeWithText("Tanaka").performClick()

        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        // The tap must return a data URI rather than a contact URI. If the provider numbers rows
        // in insertion order, the expected id 3 is the third row added, Tanaka's address flagged
        // is_primary. So the default address is returned, not the first one.
        assertEquals("content://com.android.contacts/data/3", scenario.result.resultData.dataString)
    }
}
