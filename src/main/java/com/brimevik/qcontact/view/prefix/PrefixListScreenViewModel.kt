/*
 * Holds the state of a prefix list screen, with an edit dialog and a preset picker, and exposes it
 * as a read-only flow of UiState. The list loads when the view model is created and reloads after
 * each update or delete, with repository entries mapped into Prefix values. Preset loading, the
 * async fetch and update first check isLoading and then set it, so a call made while one is
 * pending does nothing. Dialog calls copy the current view data and change only the dialog fields.
 */
package com.brimevik.qcontact.view.prefix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brimevik.qcontact.firebasestorage.model.PrefixPreset
import com.brimevik.qcontact.repository.PrefixPresetRepository
import model.Prefix
import model.PrefixMapper
import model.PrefixPresetMapper
import repository.PrefixRepository
import uistate.UiState
import uistate.currentData
import uistate.setLoading
import uistate.showError
import uistate.updateData
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class PrefixListScreenViewModel(
    private val prefixRepository: PrefixRepository,
    private val prefixPresetRepository: PrefixPresetRepository
) : ViewModel() {

    //----------------
    // properties
    //----------------

    data class PrefixListViewState(
        val data: List<Prefix> = listOf(),
        val preset: List<PrefixPreset> = listOf(),
        val editDialogOpen: Boolean = false,
        val editData: Prefix? = null,
        val presetSelectDialogOpen: Boolean = false,
    )

    //----------------
    // state
    //----------------

    private val state = MutableStateFlow(UiState(data = PrefixListViewState()))
    /**
     * Read-only view of the mutable state, so only this class can change it.
     */
    val stateFlow: StateFlow<UiState<PrefixListViewState>> = state

    //----------------
    // init
    //----------------

    init {
        fetchAsync()
    }

    //----------------
    // state mutation
    //----------------

    fun closeEditDialog() {
        state.updateData(state.currentData().copy(editDialogOpen = false, editData = null))
    }

    fun closePresetDialog() {
        state.updateData(state.currentData().copy(presetSelectDialogOpen = false))
    }

    fun openEditDialog(prefix: Prefix) {
        state.updateData(state.currentData().copy(editDialogOpen = true, editData = prefix))
    }

    /**
     * Opens the edit dialog filled from the given [preset], or with an empty [Prefix]
     * when [preset] is null.
     */
    fun openEditDialogFromPreset(preset: PrefixPreset?) {
        state.updateData(
            state.currentData().copy(
                editDialogOpen = true,
                editData = preset?.let { p -> PrefixPresetMapper.toPrefix(p) } ?: Prefix(),
            )
        )
    }

    /** Loads the presets and opens the preset dialog; sets an error on failure or after 3 seconds. */
    fun showPreset() {
        if (!state.value.isLoading) {
            state.setLoading()
            viewModelScope.launch {
                try {
                    withTimeout(3000) {
                        // The repository read runs inside the timeout, so the dialog opens only if
                        // presets arrive within 3000 ms. On a timeout, withTimeout throws a
                        // cancellation exception, which is an Exception, so the catch below shows
                        // it through toString.
                        state.updateData(
                            state.currentData().copy(
                                presetSelectDialogOpen = true,
                                preset = prefixPresetRepository.getAll(),
                            )
                        )
                    }
                    state.updateData(state.currentData())
                } catch (e: Exception) {
                    state.showError(e.toString())
                }
            }
        }
    }

    //----------------
    // internal
    //----------------

    suspend fun fetch() {
        // Reloads the list and closes both dialogs.
        state.updateData(
            state.currentData().copy(
                editDialogOpen = false,
                presetSelectDialogOpen = false,
                data = prefixRepository.getAll().map { e -> PrefixMapper.toPrefix(e) },
            )
        )
    }

    fun fetchAsync() {
        if (!state.value.isLoading) {
            state.setLoading()
            viewModelScope.launch { fetch() }
        }
    }

    //----------------
    // data mutation
    //----------------

    fun update(data: Prefix) {
        if (!state.value.isLoading) {
            state.setLoading()
            // If the update fails, the handler shows the message, or an empty string when there is
            // none. It then asks for a reload through fetchAsync, which is skipped while the state
            // still reports loading.
            viewModelScope.launch(CoroutineExceptionHandler { _, ex ->
                state.showError(ex.message ?: "")
                fetchAsync()
            }) {
                // The write runs on Dispatchers.IO, and the dialog closes only after it returns.
                // closeEditDialog is still needed because fetch closes both dialogs but leaves
                // editData set.
                withContext(Dispatchers.IO) { prefixRepository.update(data) }
                closeEditDialog()
                fetch()
            }
        }
    }

    fun delete(data: Prefix) {
        // Unlike update, this has no loading guard or exception handler and runs on the scope's
        // default dispatcher. It can start while another request is pending.
        viewModelScope.launch {
            prefixRepository.delete(arrayListOf(data))
            closeEditDialog()
            fetch()
        }
    }
}
