package com.brimevik.qcontact.view.prefix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brimevik.qcontact.entity.db.Prefix
import com.brimevik.qcontact.entity.db.PrefixMapper
import com.brimevik.qcontact.entity.db.PrefixPreset2
import com.brimevik.qcontact.entity.db.PrefixPresetMapper
import com.brimevik.qcontact.repository.PrefixPresetRepository
import com.brimevik.qcontact.repository.PrefixRepository
import com.brimevik.qcontact.util.UiState
import com.brimevik.qcontact.util.isLoading
import com.brimevik.qcontact.util.setData
import com.brimevik.qcontact.util.setError
import com.brimevik.qcontact.util.setLoading
import com.brimevik.qcontact.util.setSuccess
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
        val preset: List<PrefixPreset2> = listOf(),
        val editDialogOpen: Boolean = false,
        val editData: Prefix? = null,
        val presetSelectDialogOpen: Boolean = false,
    )

    //----------------
    // state
    //----------------

    private val state = MutableStateFlow(UiState(data = PrefixListViewState()))
    /**
     * Exposed read-only, so state changes only through this view model.
     */
    val stateFlow: StateFlow<UiState<PrefixListViewState>> = state

    //----------------
    // init
    //----------------

    init {
        // Starts loading the prefix list as soon as the view model is created.
        fetchAsync()
    }

    //----------------
    // state mutation
    //----------------

    fun closeEditDialog() {
        state.setData { it.copy(editDialogOpen = false, editData = null) }
    }

    fun closePresetDialog() {
        state.setData { it.copy(presetSelectDialogOpen = false) }
    }

    fun openEditDialog(prefix: Prefix) {
        state.setData { it.copy(editDialogOpen = true, editData = prefix) }
    }

    /**
     * Opens the edit dialog filled from the given [preset], or with an empty [Prefix]
     * when [preset] is null.
     */
    fun openEditDialogFromPreset(preset: PrefixPreset2?) {
        state.setData {
            it.copy(
                editDialogOpen = true,
                editData = preset?.let { p -> PrefixPresetMapper.toPrefix(p) } ?: Prefix(),
            )
        }
    }

    /** Loads the presets and opens the preset dialog; sets an error on failure or after 3 seconds. */
    fun showPreset() {
        // Calls made while a load is in progress are dropped, so only one load runs at a time.
        if (!state.isLoading()) {
            state.setLoading()
            viewModelScope.launch {
                try {
                    // Limits both the preset query and the state update to 3000 ms; the timeout
                    // exception is an Exception, so the catch below records it as the error.
                    withTimeout(3000) {
                        state.setData {
                            it.copy(
                                presetSelectDialogOpen = true,
                                preset = prefixPresetRepository.getAll().map { e -> PrefixPresetMapper.toPreset(e) },
                            )
                        }
                    }
                    state.setSuccess()
                } catch (e: Exception) {
                    state.setError(e)
                }
            }
        }
    }

    //----------------
    // internal
    //----------------

    suspend fun fetch() {
        // Reloads the list and closes both dialogs.
        state.setData {
            it.copy(
                editDialogOpen = false,
                presetSelectDialogOpen = false,
                data = prefixRepository.getAll().map { e -> PrefixMapper.toPrefix(e) },
            )
        }
    }

    fun fetchAsync() {
        if (!state.isLoading()) {
            state.setLoading()
            viewModelScope.launch { fetch() }
        }
    }

    //----------------
    // data mutation
    //----------------

    fun update(data: Prefix) {
        if (!state.isLoading()) {
            state.setLoading()
            // Any failure in the write or the reload goes to this handler instead of crashing.
            viewModelScope.launch(CoroutineExceptionHandler { _, ex ->
                state.setError(ex.message ?: "")
                // Reloads the list so the screen matches what is stored after a failed update.
                fetchAsync()
            }) {
                // The repository write runs on the IO dispatcher; closing the dialog and reloading
                // follow only after it returns.
                withContext(Dispatchers.IO) { prefixRepository.update(data) }
                closeEditDialog()
                fetch()
            }
        }
    }

    fun delete(data: Prefix) {
        viewModelScope.launch {
            // The repository deletes a list, so the single item is wrapped in one.
            prefixRepository.delete(arrayListOf(data))
            closeEditDialog()
            fetch()
        }
    }
}
