/*
 * Loads accounts from AccountRepository into a StateFlow for the account edit list, and deletes
 * them through the same repository. fetch and update share one path: check isLoading, call
 * setLoading, then run the repository call in viewModelScope with exceptionHandler. On failure,
 * exceptionHandler logs the exception and hands its message to showError. The UI reads results
 * only through uiState, a read-only view of mutableState.
 */
package com.brimevik.qcontact.view.account.viewModel

import android.util.Log
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import model.AccountItem
import model.toAccountItem
import account.AccountRepository
import uistate.UiState
import uistate.currentData
import uistate.setLoading
import uistate.showError
import uistate.updateData

class AccountEditListScreenViewModel(
    val accountRepository: AccountRepository) : ViewModel(), LifecycleObserver {
    private val TAG = AccountEditListScreenViewModel::class.java.simpleName

    // Logs coroutine failures and reports them to the UI state
    private val exceptionHandler =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                Log.e(TAG, exception.toString())
                mutableState.showError(exception.message ?: "message empty exception")
            }
        }

    data class AccountEditListViewState(
        val data: List<AccountItem> = listOf()
    )

    private val mutableState: MutableStateFlow<UiState<AccountEditListViewState>> =
        MutableStateFlow(UiState(data = AccountEditListViewState()))

    val uiState: StateFlow<UiState<AccountEditListViewState>> = mutableState

    /**
     * Must stay below mutableState. Initializers run top to bottom, so calling fetch any earlier
     * would read an unset field.
     */
    init {
        fetch()
    }

    fun fetch() {
        // Calls made while a load is in progress are dropped, not queued.
        if (!mutableState.value.isLoading) {
            mutableState.setLoading()
            viewModelScope.launch(exceptionHandler) {
                val receivedAccounts = accountRepository.getAccounts()
                mutableState.updateData(
                    AccountEditListViewState(
                        receivedAccounts.map {
                            toAccountItem(it)
                        })
                )
            }
        }
    }

    fun update() {
        // An empty list means there is nothing to delete, so the call returns without touching
        // state.
        if (!mutableState.value.isLoading && mutableState.value.data.data.isNotEmpty()) {
            mutableState.setLoading()
            viewModelScope.launch(exceptionHandler) {
                // This is read inside the coroutine, so it is the list held when the coroutine
                // runs, and every item in it goes to deleteAccounts.
                val selectAccounts=mutableState.value.data.data
                accountRepository.deleteAccounts(
                    selectAccounts
                )
                // Passes the state's current data back to updateData; no refetch from the
                // repository happens here.
                mutableState.updateData(mutableState.currentData())
            }
        }
    }
}
