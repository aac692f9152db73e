/*
 * Builds the contact list screen's state: one page per tab, the full contact list for search, and
 * the prefixes and exclusions for the call dialog. reload loads the selected accounts' contacts
 * once and sorts them. It then pairs each tab (group, company or initial) with a set of member
 * ids. Each page is the sorted contacts filtered by those ids and grouped by index key. The pager
 * reports its position through changePage, which setRingtone relies on. Errors from the launched
 * work go to the UI state through one handler.
 */
package com.brimevik.qcontact.view.contact.list.viewModel

import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import account.AccountRepository
import contactlist.ContactListRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.ContactData2
import model.OrganizationItem
import model.Prefix
import model.PrefixExcludeItem
import model.PrefixExcludeMapper
import model.PrefixMapper
import model.toContactListItem
import model.toGroupOrder
import model.toOrganizationItem
import organization.OrganizationRepository
import repository.PrefixExcludeRepository
import repository.PrefixRepository
import uistate.UiState
import uistate.currentData
import uistate.setLoading
import uistate.showError
import uistate.updateData
import usecase.GroupOrderUseCase
import util.CallUtil

/**
 * The contacts of the groups, companies or initials, one page (tab) each, opened on the page at
 * [index] of the kind [type] ([Type.value]).
 */
class ContactListViewModel(
    private val contactListRepository: ContactListRepository,
    private val accountRepository: AccountRepository,
    private val groupOrderUseCase: GroupOrderUseCase,
    private val organizationRepository: OrganizationRepository,
    private val prefixRepository: PrefixRepository,
    private val prefixExcludeRepository: PrefixExcludeRepository,
    private val contentResolver: ContentResolver,
    private val index: Int,
    private val type: Int,
) : ViewModel() {
    /**
     * value is the integer the screen passes in as type. Any value other than 0 or 1 falls through
     * to the initials split.
     */
    enum class Type(val value: Int) { Group(0), Organization(1), Ruby(2) }

    /**
     * pages: each tab's contacts under their index headers; tabs: a model.GroupOrder, an
     * OrganizationItem or an initial each. While searching, searchResult (every contact of the
     * screen) stands in their place. dialogTarget and dialogOptions are the call dialog's prefixes
     * and exclusions.
     */
    data class State(
        val pages: List<Map<String, List<ContactData2>>> = emptyList(),
        val tabs: List<Any> = emptyList(),
        val initialPage: Int = 0,
        val isSearching: Boolean = false,
        val searchResult: List<ContactData2> = emptyList(),
        val showContactDialog: Boolean = false,
        val selectedContact: ContactData2? = null,
        val dialogTarget: List<Prefix> = emptyList(),
        val dialogOptions: List<PrefixExcludeItem> = emptyList(),
    )

    /** The pager is made before the pages load, so it is given the page to open on from the start. */
    private val state = MutableStateFlow(UiState(data = State(initialPage = index)))
    val uiState: StateFlow<UiState<State>> = state
    /**
     * Kept outside the state flow. It starts at the opening page and is changed only by
     * changePage.
     */
    private var currentPage = index
    /**
     * Shows the exception's message, or its toString when the message is null.
     */
    private val errors = CoroutineExceptionHandler { _, e -> state.showError(e.message ?: e.toString()) }

    /** Loads the pages once, when the screen is first set up. */
    fun setup(activity: Activity, owner: LifecycleOwner) {
        // Empty tabs mean nothing has loaded, so returning to the screen does not reload. A load
        // that produced no tabs does reload on the next setup.
        if (state.currentData().tabs.isEmpty()) reload()
    }

    fun reload() {
        state.setLoading()
        viewModelScope.launch(errors) {
            val accounts = accountRepository.getSelectedAccount()
            // Contacts are sorted once here, and every page below keeps this order because filter
            // and groupBy preserve it.
            val contacts = contactListRepository.getContactList(false, accounts).map { it.toContactListItem().toContactData(false) }
                .sortedBy { it.sortKey(false) }
            // tabs and members stay index-aligned: members[i] holds the contact ids of tabs[i].
            val (tabs, members) = when (type) {
                Type.Group.value -> groupOrderUseCase.getGroups().map { it.toGroupOrder() }.let { groups ->
                    groups to groups.map { contactListRepository.getGroupMemberIds(it.name, it.account_name, it.account_type) }
                }
                Type.Organization.value -> organizationRepository.getOrganizations(accounts).map { it.toOrganizationItem() }.let { companies ->
                    companies to companies.map { contactListRepository.getOrganizationMemberIds(it.name) }
                }
                else -> contacts.map { it.indexKey() }.distinct().let { initials ->
                    initials to initials.map { initial -> contacts.filter { it.indexKey() == initial }.map { it.contactId }.toSet() }
                }
            }
            // groupBy keeps first-seen order, so the headers within a page follow the sort order
            // above.
            val pages = members.map { ids -> contacts.filter { it.contactId in ids }.groupBy { it.indexKey() } }
            // searchResult gets every loaded contact, not just the current page's.
            state.updateData(state.currentData().copy(
                pages = pages,
                tabs = tabs,
                searchResult = contacts,
                dialogTarget = prefixRepository.getAll().map { PrefixMapper.toPrefix(it) },
                dialogOptions = prefixExcludeRepository.getAll().map { PrefixExcludeMapper.toItem(it) },
            ))
        }
    }

    fun changePage(page: Int) {
        currentPage = page
    }

    /** Gives every contact of the page shown the ringtone. */
    fun setRingtone(uri: Uri) {
        // Taken from the page set by changePage, before the coroutine starts, so a later reload
        // does not change which contacts are updated.
        val contacts = state.currentData().pages.getOrNull(currentPage).orEmpty().values.flatten()
        viewModelScope.launch(errors) {
            // Each contact gets its own ContentResolver update, run off the main thread.
            withContext(Dispatchers.IO) {
                contacts.forEach {
                    // The lookup URI is built from both contactId and lookUpKey.
                    contentResolver.update(ContactsContract.Contacts.getLookupUri(it.contactId, it.lookUpKey),
                        ContentValues().apply { put(ContactsContract.Contacts.CUSTOM_RINGTONE, uri.toString()) }, null, null)
                }
            }
        }
    }

    fun showMessage(message: String) {
        state.showError(message)
    }

    fun selectContact(contact: ContactData2) {
        state.updateData(state.currentData().copy(showContactDialog = true, selectedContact = contact))
    }

    fun closeContactDialog() {
        state.updateData(state.currentData().copy(showContactDialog = false, selectedContact = null))
    }

    fun sendMail(activity: Activity, address: String) {
        // CallUtil.launch returns a String or null, and only a non-null result is shown as a
        // message.
        CallUtil.launch(activity, Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$address")))?.let { showMessage(it) }
    }

    fun sendSms(activity: Activity, number: String) {
        CallUtil.launch(activity, Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$number")))?.let { showMessage(it) }
    }

    /** Shows the pages again, or every contact in one list. */
    fun toggleSearch() {
        state.updateData(state.currentData().copy(isSearching = !state.currentData().isSearching))
    }

    /** Back leaves the search first; true when it did. */
    fun handleBack(): Boolean = state.currentData().isSearching.also { if (it) toggleSearch() }

    /** Makes the model of one screen. */
    interface Factory {
        fun create(index: Int, type: Int): ContactListViewModel
    }

    companion object {
        /**
         * The SavedStateHandle goes unused. Each created model gets the index and type captured
         * here, through the given Factory.
         */
        fun provideFactory(owner: SavedStateRegistryOwner, factory: Factory, index: Int, type: Int): ViewModelProvider.Factory =
            object : AbstractSavedStateViewModelFactory(owner, null) {
                override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
                    modelClass.cast(factory.create(index, type))!!
            }
    }
}
