/*
 * Loads the organizations of the selected account and exposes them as a StateFlow of UiState
 * wrapping ViewState. fetchOrganization marks the state as loading and then starts a
 * viewModelScope coroutine. The coroutine gets the selected account id from AccountRepository,
 * passes it to OrganizationRepository, and stores the mapped OrganizationItem list.
 */
package com.brimevik.qcontact.view.organization.viewModel

import account.AccountRepository
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brimevik.qcontact.entity.contentProvider.OrganizationInterface
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import model.OrganizationItem
import model.toOrganizationItem
import organization.OrganizationRepository
import uistate.UiState
import uistate.currentData
import uistate.setLoading
import uistate.showError
import uistate.updateData

class OrganizationScreenViewModel(
    val accountRepository: AccountRepository,
    val organizationRepository: OrganizationRepository
) : ViewModel() {
    private val _state = MutableStateFlow(UiState(data = ViewState()))
    val state: StateFlow<UiState<ViewState>> = _state

    data class ViewState(
        val data: List<OrganizationItem> = emptyList()
    )

    fun fetchOrganization() {
        /**
         * A call made while the state still reports loading is dropped, so repeated triggers start
         * only one fetch.
         */
        if(_state.value.isLoading) return
        _state.setLoading()

        viewModelScope.launch(
            CoroutineExceptionHandler { _, exception ->
                _state.showError(exception.localizedMessage ?: "organization data fetch error")
            }
        ) {
            val accountId = accountRepository.getSelectedAccount()
            val organizations = organizationRepository.getOrganizations(accountId)
            val prev = _state.currentData()
            _state.updateData(prev.copy(data = organizations.map(OrganizationInterface::toOrganizationItem)))
        }
    }
}
