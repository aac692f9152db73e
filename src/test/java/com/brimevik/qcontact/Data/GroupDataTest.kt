/*
 * Checks GroupData ordering and visibility against groups in TestDataProvider. saveOrder stores
 * the order and enabled flags, loadOrdered returns groups in that order, and loadVisibleGroups
 * also drops the disabled entries and groups whose account is not enabled.
 */
package com.brimevik.qcontact.Data

import android.accounts.Account
import android.accounts.AccountManager
import android.content.ContentValues
import android.provider.ContactsContract
import com.brimevik.qcontact.view.contact.list.viewModel.ContactStarScreenViewModelTest.TestDataProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GroupDataTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun visibleGroupsFollowTheSavedOrderAndHideDisabledOnesAndOtherAccounts() {
        val provider = Robolectric.setupContentProvider(TestDataProvider::class.java, ContactsContract.AUTHORITY)
        // Two groups under home and one, Club, under other.
        listOf("Friends" to "home", "Work" to "home", "Club" to "other").forEach { (title, account) ->
            provider.db.insert("groups", null, ContentValues().apply { put("title", title); put("account_name", account); put("account_type", "com.google") })
        }
        // Both accounts exist on the device, but only home is enabled next.
        shadowOf(AccountManager.get(app)).apply { addAccount(Account("home", "com.google")); addAccount(Account("other", "com.google")) }
        AccountData.loadAccounts(app).first { it.accountId == "home" }.saveEnabled(app, true)

        // Saved order Work, Friends, Club, all enabled, then the no-group entry, disabled and with
        // no account.
        GroupData.saveOrder(app, listOf(GroupData("Work", "home", "com.google", 1, true), GroupData("Friends", "home", "com.google", 2, true),
            GroupData("Club", "other", "com.google", 3, true), GroupData(app.getString(com.brimevik.qcontact.R.string.sysNoGroupName), "", "", 4, false)))

        // Follows the saved order; the enabled filter drops only the no-group entry.
        assertEquals(listOf("Work", "Friends", "Club"), (GroupData.loadOrdered(app) as List<GroupData>).filter { it.isEnabled }.map { it.name })
        // Club is also dropped, since its account other is not enabled.
        assertEquals(listOf("Work", "Friends"), (GroupData.loadVisibleGroups(app) as List<GroupData>).map { it.name })
    }
}
