/*
 * Keeps the settings screen's state in one StateFlow of UiState that wraps a view-state data class
 * whose style is read from the repository at construction. Each mutator reads the current data,
 * copies it with only its own fields changed, and writes the copy back through updateData. Errors
 * go through showError instead. setLoading opens the purchase dialog and reportError closes it.
 * The themeMode getter and setThemeMode pass values straight to and from the repository without
 * keeping them here.
 */
package com.brimevik.qcontact.view.settings

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import repository.PreferenceRepository
import repository.PreferenceRepository.PreferenceStyle
import toolbar.ToolbarIconButton
import toolbar.ToolbarMenuButton
import uistate.UiState
import uistate.currentData
import uistate.showError
import uistate.updateData

class SettingActivityViewModel(
    private val preferenceRepository: PreferenceRepository,
    ) : ViewModel() {

    private val toastMessage = MutableLiveData<String>()

    /**
     * The style is read only once here; later repository changes appear only after resetStyle
     * reads it again.
     */
    private val state : MutableStateFlow<UiState<PreferenceActivityViewState>> = MutableStateFlow( UiState(
        data = PreferenceActivityViewState(
            openPurchaseDialog = false,
            titleText = "",
            style = preferenceRepository.getStyle(),
            toolbarIconButtons = emptyList(),
            toolbarMenuButtons = emptyList()
        )
    )
    )
    /**
     * getState hands out this read-only view, so callers can collect the state but cannot assign
     * it.
     */
    private val stateFlow: StateFlow<UiState<PreferenceActivityViewState>> = state

    /**
     * The purchase list is ignored; only the billing result reaches handlePurchaseResult.
     */
    private val purchaseListener = PurchasesUpdatedListener { billingResult, _ ->
        handlePurchaseResult(billingResult)
    }

    /**
     * The ad-free starts earned by watching rewarded ads; read from the repository on every
     * access, never cached.
     */
    val themeMode: Int
        get() = preferenceRepository.getFreeSkipCount()



    data class PreferenceActivityViewState(
        val openPurchaseDialog : Boolean = false,
        val titleText : String = "",
        val style: PreferenceStyle,
        val toolbarIconButtons: List<ToolbarIconButton> = emptyList(),
        val toolbarMenuButtons: List<ToolbarMenuButton> = emptyList()
    )

    fun getToastMessage(): MutableLiveData<String> {
        return toastMessage
    }

    fun getState(): StateFlow<UiState<PreferenceActivityViewState>> {
        return stateFlow
    }

    /**
     * Writes through setFreeSkipCount, the same value that themeMode reads back.
     */
    fun setThemeMode(nightMode: Int) {
        preferenceRepository.setFreeSkipCount(nightMode)
    }
    private fun handlePurchaseResult(billingResult: BillingResult) {
        // Every response code other than OK is dropped without logging or a state change.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            Log.i("license", "purchased acknowledge")
        }
    }

    fun setToolbarButtons(
        toolbarIconButtons: List<ToolbarIconButton>,
        toolbarMenuButtons: List<ToolbarMenuButton>
    ) {
        // Only the two toolbar lists are replaced; the title, style and dialog flag keep their
        // current values.
        state.updateData(
            state.currentData().copy(
                toolbarIconButtons = toolbarIconButtons,
                toolbarMenuButtons = toolbarMenuButtons
            )
        )
    }

    fun resetStyle() {
        state.updateData(
            state.currentData().copy(
                style = preferenceRepository.getStyle(),
            )
        )
    }

    fun setTitle(string: String) {
        state.updateData(
            state.currentData().copy(
                titleText = string
            )
        )
    }

    fun clearToolbarButtons() {
        // Uses empty lists, the same as the defaults, so the lists in the state are never null.
        state.updateData(
            state.currentData().copy(
                toolbarIconButtons = listOf(),
                toolbarMenuButtons = listOf()
            )
        )
    }
    fun emitException(e: Exception) {
        // An exception without a message falls back to its toString text.
        state.showError(e.message ?: e.toString())
    }

    fun postError(error: String?) {
        // A null error is dropped. Any other string is wrapped so that its text becomes the
        // exception message.
        error?.let { emitException(Exception(it)) }
    }
    fun setLoading() {
        // Only the purchase dialog flag is set here.
        state.updateData(
            state.currentData().copy(
                openPurchaseDialog = true
            )
        )
    }

    // An empty message only closes the purchase dialog; any other message is also reported as an error.
    fun reportError(errorMessage: String = "") {
        if (errorMessage.isEmpty()) {
            state.updateData(
                state.currentData().copy(
                    openPurchaseDialog = false,
                )
            )
        } else {
            // The dialog is closed first, and then the message is passed to showError.
            state.updateData(
                state.currentData().copy(
                    openPurchaseDialog = false,
                )
            )
            state.showError(errorMessage)
        }
    }

}
