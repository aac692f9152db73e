/*
 * Builds the contact detail picker for one contact id and publishes it, with the flat list and
 * errors, through a single UiState flow. showPickerDialog sets the state to loading, then loads
 * the contact on viewModelScope, either as the device profile or as a contact under the selected
 * account. It flattens the contact's non-empty fields into indexed picker items and sets
 * showSelectedDialog. An empty contact, or an exception caught by PickerDialogExceptionHandler,
 * goes to the error state through emitErrorMessage.
 */
package com.brimevik.qcontact.view.contact.mushroom

import account.AccountRepository
import android.app.Activity
import android.content.Context
import android.provider.ContactsContract
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brimevik.qcontact.R
import com.brimevik.qcontact.entity.nonnull.NonNullContact
import contact.ContactRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import organization.OrganizationLabelMapper
import picker.PickerDialogState
import picker.PickerItem
import uistate.UiState
import model.ContactData2
import uistate.currentData
import uistate.setLoading
import uistate.showError
import uistate.updateData

class ContactMushroomSelectListActivityViewModel(
    private val accountRepository: AccountRepository,
    private val contactDataSource: ContactRepository
) : ViewModel() {

    /**
     * Screen data held inside UiState; showSelectedDialog becomes true only after picker items are
     * built, and hideSelectedDialog sets it back to false.
     */
    data class ViewState(
        val flatListData: List<ContactData2> = emptyList(),
        val showSelectedDialog: Boolean = false,
        val pickerDialogState: PickerDialogState = PickerDialogState()
    )

    private val _state = MutableStateFlow(UiState(data = ViewState()))
    val state: StateFlow<UiState<ViewState>> = _state

    /**
     * Ids in the profile range load the profile contact without an account; all other ids are
     * looked up under the currently selected account.
     */
    private suspend fun getAsync(id: Long): NonNullContact {
        if (ContactsContract.isProfileId(id)) {
            return contactDataSource.getProfileContact()
        } else {
            val accountName = accountRepository.getSelectedAccount()
            return contactDataSource.getContact(id, accountName)
        }
    }

    /**
     * Joins with commas and no trailing separator, e.g. ["a", "b"] gives "a,b" and an empty list
     * gives "".
     */
    fun joinSelectedItems(activity: Activity, selectedItems: List<CharSequence>): String = buildString {
        selectedItems.joinTo(this, ",")
    }

    fun hideSelectedDialog() {
        _state.updateData(_state.currentData().copy(
            showSelectedDialog = false
        ))
    }

    /**
     * Falls back to toString() when the exception has no message.
     */
    fun emitError(e: Exception) {
        _state.showError(e.message ?: e.toString())
    }

    /**
     * A null message is dropped, so the state is left unchanged.
     */
    fun emitErrorMessage(message: String?) {
        if (message != null) {
            emitError(Exception(message))
        }
    }

    fun updateFlatList(data: List<ContactData2>) {
        _state.updateData(_state.currentData().copy(
            flatListData = data
        ))
    }

    fun showPickerDialog(context: Context, contactId: Long) {
        // While a load is in progress, further calls return at once, so repeated taps do not
        // launch parallel loads.
        if (_state.value.isLoading) return
        _state.setLoading()
        viewModelScope.launch(PickerDialogExceptionHandler(this@ContactMushroomSelectListActivityViewModel)) {
            val contact = getAsync(contactId)
            // An empty result ends the coroutine with an error: Profile.MIN_ID gets the localized
            // no_contact text and any other id gets a literal message.
            val data = if (contact.empty) {
                emitErrorMessage(
                    if (contactId == ContactsContract.Profile.MIN_ID) {
                        context.getString(R.string.no_contact)
                    } else { "data empty" })
                return@launch
            } else contact.contactData!!

            // Entries keep this order: display name, ruby if present, then phones, emails, postal
            // addresses, events, notes, SIP addresses, web URLs, relations and organizations, each
            // with blank values dropped.
            val list = mutableListOf<String?>()
            val title = data.displayName
            list += listOf(title)
            if (!TextUtils.isEmpty(data.ruby)) {
                list += listOf(data.ruby)
            }
            list += data.phone
                .filter { !TextUtils.isEmpty(it.number) }
                .map { it.number }
            list += data.email
                .filter { !TextUtils.isEmpty(it.address) }
                .map { it.address }
            list += data.structuredPostal
                .filter { !TextUtils.isEmpty(it.displayAddress) }
                .map { it.displayAddress }
            list += data.event
                .filter { !TextUtils.isEmpty(it.date) }
                .map { it.date }
            list += data.note
                .filter { !TextUtils.isEmpty(it.memo) }
                .map { it.memo }
            list += data.sipAddresses
                .filter { !TextUtils.isEmpty(it.number) }
                .map { it.number }
            list += data.web
                .filter { !TextUtils.isEmpty(it.url) }
                .map { it.url }
            list += data.relation
                .filter { !TextUtils.isEmpty(it.title) }
                .map { it.title }
            // Each organization is mapped to a label holder first, and label(context) is evaluated
            // once for the filter and once for the value.
            list += data.organization
                .map { OrganizationLabelMapper.map(it) }
                .filter { !TextUtils.isEmpty(it.label(context)) }
                .map { it.label(context) }

            // The index is the position in the list, so a contact "Ann" with no ruby and two
            // phones gives items 0 "Ann", 1 and 2 for the numbers.
            val items = list
                .mapIndexed { index, text -> PickerItem(index, text) }

            // The title is passed separately and also remains item 0.
            _state.updateData(_state.currentData().copy(
                showSelectedDialog = true,
                pickerDialogState = PickerDialogState(title, items)
            ))
        }
    }
}
