/*
 * Loads groups into a screen state that the UI reads through a StateFlow of UiState. fetchAsync
 * returns early while a load is in progress, calls setLoading, then fetches groups in
 * viewModelScope and maps each one with toGroupOrder. The mapped list is written into the current
 * ViewState, and any failure goes to the exception handler, which calls showError.
 */
package com.brimevik.qcontact.view.group.list.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import model.GroupOrder
import model.toGroupOrder
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import uistate.UiState
import uistate.currentData
import uistate.setLoading
import uistate.showError
import uistate.updateData
import usecase.GroupOrderUseCase

class GroupListScreenViewModel(
    private val groupDataSource: GroupOrderUseCase,
) : ViewModel() {
    private val _state = MutableStateFlow(UiState(data = ViewState()))
    val state: StateFlow<UiState<ViewState>> = _state

    fun fetchAsync() {
        // This guard keeps a second call from starting an overlapping fetch while isLoading is
        // true.
        if (_state.value.isLoading) return
        _state.setLoading()

        viewModelScope.launch(GroupDataExceptionHandler()) {
            // copy replaces only the group list, so firstVisibilityPosition keeps its current
            // value.
            _state.updateData(_state.currentData().copy(data = groupDataSource.getGroups().map { it.toGroupOrder() }))
        }
    }

    data class ViewState(
        val data: List<GroupOrder> = listOf(),
        val firstVisibilityPosition: Int = 0
    )

    // Puts a failed fetch into the error state instead of crashing the scope.
    private inner class GroupDataExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Falls back to a fixed message when the exception has no localized message.
            _state.showError(exception.localizedMessage ?: "group data fetch error")
        }
    }
}
