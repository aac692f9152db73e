/*
 * Renders the group and company tab composables inside a plain ComponentActivity. Each gets a view
 * model from the application's factory and a result launcher that ignores results. Data is seeded
 * first: in the Room database for groups and in a test contacts provider for companies. Each test
 * then waits for the rows, taps one, and uses opened to check which contact list was started, with
 * which kind and position.
 */
package com.brimevik.qcontact.view.group

import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Organization
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.brimevik.qcontact.CustomApplication
import com.brimevik.qcontact.onWorker
import com.brimevik.qcontact.room.GroupOrder
import com.brimevik.qcontact.view.contact.list.ContactListActivity
import com.brimevik.qcontact.view.contact.list.viewModel.ContactListViewModel
import com.brimevik.qcontact.view.contact.list.viewModel.ContactStarScreenViewModelTest.TestDataProvider
import com.brimevik.qcontact.view.group.list.ui.GroupScreen
import com.brimevik.qcontact.view.group.list.viewModel.GroupListScreenViewModel
import com.brimevik.qcontact.view.organization.ui.OrganizationScreen
import com.brimevik.qcontact.view.organization.viewModel.OrganizationScreenViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The groups and companies tabs, as the main screen shows them. */
@RunWith(RobolectricTestRunner::class)
class GroupAndOrganizationTabsTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()
    private val app = RuntimeEnvironment.getApplication() as CustomApplication

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** The contact list a tap opened: its kind and the tab it opens on. */
    private fun opened(): Pair<Int, Int> = shadowOf(compose.activity).nextStartedActivityForResult.intent.let {
        assertEquals(ContactListActivity::class.java.name, it.component!!.className)
        // Both extras default to -1, so a missing extra fails the comparison instead of passing as
        // 0.
        it.getIntExtra("type", -1) to it.getIntExtra("index", -1)
    }

    @Test
    fun theGroupsAreListedOrGriddedAndOpenTheirContacts() {
        // Family has order 0 and Work has order 1, so tapping Work is expected to open index 1.
        onWorker { app.database.groupOrderDao().insertAll(listOf(GroupOrder("home", "google", "Family", 0), GroupOrder("home", "google", "Work", 1))) }
        val model = app.viewModelFactory.create(GroupListScreenViewModel::class.java)
        // Held in Compose state so that assigning it later recomposes GroupScreen in the other
        // layout mode, without setting the content again.
        var layout by mutableIntStateOf(0)
        compose.setContent {
            GroupScreen(layoutMode = layout, viewModel = model,
                dataUpdateResultLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {})
        }
        compose.waitUntil(5_000) { shown("Work") }
        compose.onNodeWithText("Work").performClick()
        assertEquals(ContactListViewModel.Type.Group.value to 1, opened())

        // The other layout mode must keep the same index mapping: Family, first by order, still
        // opens with index 0.
        layout = 1
        compose.waitUntil(5_000) { shown("Family") }
        compose.onNodeWithText("Family").performClick()
        assertEquals(ContactListViewModel.Type.Group.value to 0, opened())
    }

    @Test
    fun theCompaniesAreListedAndOpenTheirContacts() {
        Robolectric.setupContentProvider(TestDataProvider::class.java, ContactsContract.AUTHORITY).apply {
            // data1 of an organization row is the company name.
            row(1, "Abe", Organization.CONTENT_ITEM_TYPE, "data1" to "Acme")
            row(2, "Baba", Organization.CONTENT_ITEM_TYPE, "data1" to "Zeta")
        }
        val model = app.viewModelFactory.create(OrganizationScreenViewModel::class.java)
        compose.setContent {
            OrganizationScreen(model, app.contactDataContext,
                rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {})
        }
        compose.waitUntil(5_000) { shown("Zeta") }
        compose.onNodeWithText("Zeta").performClick()
        // Zeta opens with index 1 because the companies are listed by name, with Acme first.
        assertEquals(ContactListViewModel.Type.Organization.value to 1, opened())
    }
}
