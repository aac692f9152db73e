/*
 * Launches ContactListActivity in its group, organization and initial-letter modes, and checks
 * which contacts each list shows. It also checks what tapping, long-pressing, searching, mailing
 * and picking a ringtone lead to. The provider holds two contacts, each linked by a
 * GroupMembership row to group 10 (Family) or group 11 (Work). The Room GroupOrder rows place
 * Family at 0 and Work at 1, which decides which group a page index opens.
 */
package com.brimevik.qcontact.view.contact.list

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.GroupMembership
import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import com.brimevik.qcontact.CustomApplication
import com.brimevik.qcontact.R
import com.brimevik.qcontact.onWorker
import com.brimevik.qcontact.room.GroupOrder
import com.brimevik.qcontact.view.contact.detail.ContactDetailActivity
import com.brimevik.qcontact.view.contact.list.viewModel.ContactStarScreenViewModelTest.TestDataProvider
import com.brimevik.qcontact.rows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ContactListActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = RuntimeEnvironment.getApplication() as CustomApplication
    /**
     * A bare activity, used only as the context for the intent factories.
     */
    private val launcher = Robolectric.buildActivity(ComponentActivity::class.java).get()

    private lateinit var contacts: TestDataProvider

    @Before
    fun contacts() {
        contacts = Robolectric.setupContentProvider(TestDataProvider::class.java, ContactsContract.AUTHORITY).apply {
            // A data2 of 2 is Phone.TYPE_MOBILE.
            row(1, "Abe Yui", Phone.CONTENT_ITEM_TYPE, "data1" to "0311", "data2" to 2)
            // Abe Yui is in group 10 and works at Acme; Baba Jun is in group 11 and is the only
            // contact with an email.
            row(1, "Abe Yui", GroupMembership.CONTENT_ITEM_TYPE, "data1" to 10)
            row(1, "Abe Yui", Organization.CONTENT_ITEM_TYPE, "data1" to "Acme")
            row(2, "Baba Jun", Phone.CONTENT_ITEM_TYPE, "data1" to "0322", "data2" to 2)
            row(2, "Baba Jun", Email.CONTENT_ITEM_TYPE, "data1" to "jun@mail.example")
            row(2, "Baba Jun", GroupMembership.CONTENT_ITEM_TYPE, "data1" to 11)
            listOf(10 to "Family", 11 to "Work").forEach { (id, title) ->
                db.insert("groups", null, ContentValues().apply { put("_id", id); put("title", title); put("account_name", "home"); put("account_type", "google") })
            }
        }
        // With this order, page index 1 passed to createGroupIntent is Work, which is why the
        // first test starts on Baba Jun.
        onWorker { app.database.groupOrderDao().insertAll(listOf(GroupOrder("home", "google", "Family", 0), GroupOrder("home", "google", "Work", 1))) }
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
    }

    /**
     * True when at least one node carries exactly this text; used as a polling condition.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun aGroupsContactsArePagedByGroupAndOpenDetailTakeTheRingtoneAndOfferSearchAndTheCallDialog() {
        // Gives Baba Jun the reading ババ, which the half-width search below must match.
        contacts.row(2, "Baba Jun", StructuredName.CONTENT_ITEM_TYPE, "data9" to "ババ")
        val scenario = ActivityScenario.launch<ContactListActivity>(ContactListActivity.createGroupIntent(launcher, 1))
        compose.waitUntil(5_000) { shown("Baba Jun") }
        // Abe Yui belongs to Family, another page, so the Work page must not show that contact.
        assertEquals(false, shown("Abe Yui"))
        // The group screen must have an ad view that is shown.
        scenario.onActivity { assertTrue(it.adView!!.isShown) }

        // Tapping the Family tab moves the list to group 10.
        compose.onNodeWithText("Family").performClick()
        compose.waitUntil(5_000) { shown("Abe Yui") }
        compose.onNodeWithText("Abe Yui").performClick()
        // Detail is started for result, with the contact id in the id extra.
        scenario.onActivity {
            val detail = shadowOf(it).nextStartedActivityForResult.intent
            assertEquals(ContactDetailActivity::class.java.name, detail.component!!.className)
            assertEquals(1L, detail.getLongExtra("id", 0))
        }
        // The ringtone icon on the row starts the picker, and the picked URI must be saved on that
        // contact only.
        compose.onNodeWithContentDescription(app.getString(R.string.detail_ringtone)).performClick()
        scenario.onActivity {
            val picker = shadowOf(it).nextStartedActivityForResult
            assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.action)
            shadowOf(it).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse("content://media/ring/3")))
        }
        // DISTINCT over contact_id and custom_ringtone yields one line per contact: contact 1 has
        // the new URI, while contact 2 keeps null.
        compose.waitUntil(5_000) {
            contacts.db.rawQuery("SELECT DISTINCT contact_id, custom_ringtone FROM data ORDER BY contact_id", null)
                .rows { "${getLong(0)} ${getString(1)}" } == listOf("1 content://media/ring/3", "2 null")
        }

        // The search lists both contacts, across groups.
        compose.onNodeWithContentDescription(app.getString(R.string.menu_search)).performClick()
        compose.waitUntil(5_000) { shown("Abe Yui") && shown("Baba Jun") }
        // The half-width query matches Baba Jun's full-width reading, so Abe Yui drops out of the
        // list.
        compose.onNode(hasSetTextAction()).performTextInput("ﾊﾊ")
        compose.waitUntil(5_000) { !shown("Abe Yui") }
        compose.onNodeWithText("Baba Jun").performClick()
        scenario.onActivity { assertEquals(2L, shadowOf(it).nextStartedActivityForResult.intent.getLongExtra("id", 0)) }
        // Clearing the query brings every contact back.
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.waitUntil(5_000) { shown("Abe Yui") }
        compose.onNodeWithContentDescription(app.getString(R.string.menu_mail)).performClick()
        scenario.onActivity { assertEquals("mailto:jun@mail.example", shadowOf(it).nextStartedActivity.dataString) }
        // A long press opens the call dialog, which shows the contact's number 0322.
        compose.onNodeWithText("Baba Jun").performTouchInput { longClick() }
        compose.onNodeWithText("0322").assertExists()
    }

    @Test
    fun aCompanysAndAnInitialsContactsAreListed() {
        // Organization index 0 lists Acme's contact with the company name shown, and Baba Jun, who
        // has no organization row, stays out.
        ActivityScenario.launch<ContactListActivity>(ContactListActivity.createOrganizationIntent(launcher, 0)).use {
            compose.waitUntil(5_000) { shown("Abe Yui") }
            assertEquals(true, shown("Acme"))
            assertEquals(false, shown("Baba Jun"))
        }
        // With initials A and B only, initial index 1 is B, so Baba Jun is listed under a B
        // heading and Abe Yui is not.
        ActivityScenario.launch<ContactListActivity>(ContactListActivity.createRubyIntent(launcher, 1)).use {
            compose.waitUntil(5_000) { shown("Baba Jun") }
            assertEquals(true, shown("B"))
            assertEquals(false, shown("Abe Yui"))
        }
    }
}
