/*
 * Checks that the company list view model lists only companies of enabled accounts, each name once
 * and sorted by name.
 */
package com.brimevik.qcontact.view.organization

import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Organization
import com.brimevik.qcontact.CustomApplication
import com.brimevik.qcontact.idleMainLooperUntil
import com.brimevik.qcontact.onWorker
import com.brimevik.qcontact.room.Account
import com.brimevik.qcontact.view.contact.list.viewModel.ContactStarScreenViewModelTest.TestDataProvider
import com.brimevik.qcontact.view.organization.viewModel.OrganizationScreenViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OrganizationScreenViewModelTest {
    private val app = RuntimeEnvironment.getApplication() as CustomApplication

    @Test
    fun theCompaniesOfTheEnabledAccountsAreListedOnceByName() {
        Robolectric.setupContentProvider(TestDataProvider::class.java, ContactsContract.AUTHORITY).apply {
            // Acme appears twice under home, and Other Co appears only under the disabled work
            // account. So the expected list is Acme, then Zeta Inc.
            listOf(Triple(1L, "home", "Zeta Inc"), Triple(2L, "home", "Acme"), Triple(3L, "home", "Acme"), Triple(4L, "work", "Other Co")).forEach { (id, account, company) ->
                row(id, "", Organization.CONTENT_ITEM_TYPE, "account_name" to account, "data1" to company)
            }
        }
        // home is stored as enabled and work as disabled, so only home's companies count.
        onWorker { app.database.accountDao().insertAll(listOf(Account("home", "google", true), Account("work", "google", false))) }
        val model = app.viewModelFactory.create(OrganizationScreenViewModel::class.java)

        // The fetch is asynchronous, so the looper runs until isLoading clears.
        model.fetchOrganization()
        idleMainLooperUntil { !model.state.value.isLoading }

        assertEquals(listOf("Acme", "Zeta Inc"), model.state.value.data.data.map { it.name })
    }
}
