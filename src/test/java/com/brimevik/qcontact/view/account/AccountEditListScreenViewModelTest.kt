/*
 * Checks the account selection screen's view model. It lists every account on the device with an
 * enable flag taken from the app's stored Account rows, and on update it stores the user's choice
 * so the repository reports it.
 */
package com.brimevik.qcontact.view.account

import android.accounts.Account
import android.accounts.AccountManager
import com.brimevik.qcontact.CustomApplication
import com.brimevik.qcontact.idleMainLooperUntil
import com.brimevik.qcontact.onWorker
import com.brimevik.qcontact.view.account.viewModel.AccountEditListScreenViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountEditListScreenViewModelTest {
    private val app = RuntimeEnvironment.getApplication() as CustomApplication

    @Test
    fun theDevicesAccountsAreListedAndTheChoiceIsStored() {
        shadowOf(AccountManager.get(app)).apply { addAccount(Account("home", "com.google")); addAccount(Account("work", "com.example")) }
        // Only work is stored, and enabled; home exists on the device with no stored row, so it
        // must be listed as not enabled.
        onWorker { app.database.accountDao().insertAll(listOf(com.brimevik.qcontact.room.Account("work", "com.example", true))) }
        val model = app.viewModelFactory.create(AccountEditListScreenViewModel::class.java)
        // Loading runs asynchronously, so the main looper is idled until the list is filled and
        // loading is off.
        idleMainLooperUntil { model.uiState.value.data.data.isNotEmpty() && !model.uiState.value.isLoading }

        assertEquals(listOf("home" to false, "work" to true), model.uiState.value.data.data.map { it.name to it.enable })

        // The flags are changed on the listed items themselves, which update then reads to replace
        // the stored choice.
        model.uiState.value.data.data.forEach { it.enable = it.name == "home" }
        model.update()
        idleMainLooperUntil { !model.uiState.value.isLoading }
        // After the update only home is enabled, so the repository's selected accounts contain
        // just home.
        assertEquals(listOf("home"), runBlocking { app.accountRepository.getSelectedAccount() })
    }
}
