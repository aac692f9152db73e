/*
 * Checks AccountData against two accounts added through the shadow AccountManager. loadAccounts
 * lists every system account, none is enabled until saveEnabled stores it, and a later load reads
 * the stored choice back as checked.
 */
package com.brimevik.qcontact.Data

import android.accounts.Account
import android.accounts.AccountManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountDataTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun accountsAreListedFromTheSystemAndTheirVisibilityIsKeptInTableAccount() {
        val manager = shadowOf(AccountManager.get(app))
        // Two accounts of different types; both are listed whatever their type.
        manager.addAccount(Account("ann@example.com", "com.google"))
        manager.addAccount(Account("Phone", "com.example.local"))

        val accounts = AccountData.loadAccounts(app)
        assertEquals(setOf("ann@example.com", "Phone"), accounts.map { it.accountId }.toSet())
        // No stored choice yet, so no account is enabled.
        assertEquals(emptyList<String>(), AccountData.getAllEnabledAccounts(app).map { it.accountId })

        accounts.first { it.accountId == "Phone" }.saveEnabled(app, true)
        // Only the saved account is enabled.
        assertEquals(listOf("Phone"), AccountData.getAllEnabledAccounts(app).map { it.accountId })
        // a new load keeps the stored choice
        assertEquals(listOf("Phone"), AccountData.loadAccounts(app).filter { it.checked }.map { it.accountId })
    }
}
