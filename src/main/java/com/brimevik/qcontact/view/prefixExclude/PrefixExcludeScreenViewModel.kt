/*
 * Backs a screen that lists prefix exclusion entries and edits them in a dialog. One state flow
 * holds the list along with the dialog flags. openEditDialog, startEdit and closeEditDialog change
 * only the dialog part. fetch, update, delete and clearDefaultPreset mark the state as loading and
 * run repository work in viewModelScope; the last three then reload the list through fetch. Each
 * of those four returns at once if the state is already loading, so overlapping requests are
 * dropped, not queued.
 */
package com.brimevik.qcontact.view.prefixExclude

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import model.PrefixExcludeItem
import model.PrefixExcludeMapper
import preset.PrefixExcludePresetRepository
import repository.PrefixExcludeRepository
import uistate.UiState
import uistate.currentData
import uistate.setLoading
import uistate.showError
import uistate.updateData

class PrefixExcludeScreenViewModel(val repository: PrefixExcludeRepository, private val prefixExcludePresetRepository: PrefixExcludePresetRepository) : ViewModel() {

    /**
     * editData is null while nothing is being edited; openEditDialog puts a blank
     * PrefixExcludeItem here and startEdit puts the chosen entry.
     */
    data class PrefixExcludeListViewState(val data: List<PrefixExcludeItem> = emptyList(), val editDialogOpen: Boolean = false, val editData: PrefixExcludeItem? = null)

    private val _state = MutableStateFlow(UiState(data = PrefixExcludeListViewState()))
    val state: StateFlow<UiState<PrefixExcludeListViewState>> = _state

    init {
        // Loads the list as soon as the view model is created.
        fetch()
    }

    fun openEditDialog() {
        _state.updateData(_state.currentData().copy(editDialogOpen = true, editData = PrefixExcludeItem()))
    }

    fun closeEditDialog() {
        _state.updateData(_state.currentData().copy(editDialogOpen = false, editData = null))
    }

    fun startEdit(data: PrefixExcludeItem) {
        _state.updateData(_state.currentData().copy(editDialogOpen = true, editData = data))
    }

    fun fetch() {
        if (_state.value.isLoading)
            return

        _state.setLoading()
        viewModelScope.launch {
            try {
                // Replaces the whole view state, so each fetch also closes any open edit dialog
                // and drops its editData.
                _state.updateData(PrefixExcludeListViewState(repository.getAll().map { PrefixExcludeMapper.toItem(it) }, false, null))
            } catch (exception: Exception) {
                // The error text is exception.toString(), so it includes the exception class name.
                _state.showError(exception.toString())
            }
            _state.updateData(_state.currentData())
        }
    }

    fun update(data: PrefixExcludeItem) {
        if (_state.value.isLoading)
            return

        _state.setLoading()
        // A failure in the repository call lands in this handler, which ends the coroutine, so the
        // follow-up fetch does not run. The message falls back to a fixed text when the exception
        // has none.
        viewModelScope.launch(CoroutineExceptionHandler { _, exception ->
            _state.showError(exception.message ?: "prefix Exclude Update Error")
        }) {
            withContext(Dispatchers.IO) {
                repository.update(data)
            }
            _state.updateData(_state.currentData())
            fetch()
        }
    }

    fun delete(data: PrefixExcludeItem) {
        if (_state.value.isLoading)
            return

        _state.setLoading()
        viewModelScope.launch(CoroutineExceptionHandler { _, exception ->
            _state.showError(exception.message ?: "prefix Exclude Delete Error")
        }) {
            withContext(Dispatchers.IO) {
                repository.delete(data)
            }
            _state.updateData(_state.currentData())
            fetch()
        }
    }

    fun clearDefaultPreset() {
        if (_state.value.isLoading)
            return

        _state.setLoading()
        viewModelScope.launch {
            try {
                // If fetching and saving take longer than 5000 ms in total, withTimeout throws
                // TimeoutCancellationException, and the catch below turns it into an error state.
                withTimeout(5000L) {
                    // A null preset ends the block early with null, so nothing is saved but the
                    // list is still reloaded.
                    val list = prefixExcludePresetRepository.fetchPreset() ?: return@withTimeout null
                    prefixExcludePresetRepository.savePreset(list)
                }
            } catch (e: Exception) {
                _state.showError(e.toString())
            }
            _state.updateData(_state.currentData())
            // Runs after both success and failure, since the catch does not return.
            fetch()
        }
    }
}
