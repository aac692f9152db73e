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
import uistate.currentValue
import uistate.isLoading
import uistate.setError
import uistate.setErrorMessage
import uistate.setLoading
import uistate.setNotLoading
import uistate.setValue

class PrefixExcludeScreenViewModel(val repository: PrefixExcludeRepository, private val prefixExcludePresetRepository: PrefixExcludePresetRepository) : ViewModel() {

    data class PrefixExcludeListViewState(val data: List<PrefixExcludeItem> = emptyList(), val editDialogOpen: Boolean = false, val editData: PrefixExcludeItem? = null)

    private val _state = MutableStateFlow(UiState(value = PrefixExcludeListViewState()))
    val state: StateFlow<UiState<PrefixExcludeListViewState>> = _state

    init {
        fetch()
    }

    fun openEditDialog() {
        // A blank item marks the dialog as creating a new entry rather than editing one.
        _state.setValue(_state.currentValue.copy(editDialogOpen = true, editData = PrefixExcludeItem()))
    }

    fun closeEditDialog() {
        _state.setValue(_state.currentValue.copy(editDialogOpen = false, editData = null))
    }

    fun startEdit(data: PrefixExcludeItem) {
        _state.setValue(_state.currentValue.copy(editDialogOpen = true, editData = data))
    }

    fun fetch() {
        if (_state.isLoading())
            return

        _state.setLoading()
        viewModelScope.launch {
            try {
                // A successful load replaces the whole view state, so it also closes any open edit
                // dialog.
                _state.setValue(PrefixExcludeListViewState(repository.getAll().map { PrefixExcludeMapper.map(it) }, false, null))
            } catch (exception: Exception) {
                _state.setError(exception)
            }
            _state.setNotLoading()
        }
    }

    fun update(data: PrefixExcludeItem) {
        if (_state.isLoading())
            return

        _state.isLoading()
        // A failure in update reports only a message; the reload after it is skipped.
        viewModelScope.launch(CoroutineExceptionHandler { _, exception ->
            _state.setErrorMessage(exception.message ?: "prefix Exclude Update Error")
        }) {
            withContext(Dispatchers.IO) {
                repository.update(data)
            }
            // Cleared before fetch(), whose guard returns early while loading is set.
            _state.setNotLoading()
            fetch()
        }
    }

    fun delete(data: PrefixExcludeItem) {
        if (_state.isLoading())
            return

        _state.isLoading()
        viewModelScope.launch(CoroutineExceptionHandler { _, exception ->
            _state.setErrorMessage(exception.message ?: "prefix Exclude Delete Error")
        }) {
            withContext(Dispatchers.IO) {
                repository.delete(data)
            }
            _state.setNotLoading()
            fetch()
        }
    }

    fun clearDefaultPreset() {
        if (_state.isLoading())
            return

        _state.setLoading()
        viewModelScope.launch {
            try {
                // Fetch and save together get five seconds; a timeout is caught below like any
                // other failure.
                withTimeout(5000L) {
                    // A null preset skips the save but still reloads the list.
                    val list = prefixExcludePresetRepository.fetchPreset() ?: return@withTimeout null
                    prefixExcludePresetRepository.savePreset(list)
                }
            } catch (e: Exception) {
                _state.setError(e)
            }
            // Cleared before fetch(), or its loading guard would skip the reload.
            _state.setNotLoading()
            fetch()
        }
    }
}
