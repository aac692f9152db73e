/*
 * Holds the picker's UI state and does its work: loading contacts, setting the title and returning
 * the choice. fetchEmail marks the state as loading, then in viewModelScope reads the selected
 * account's contacts and maps each one with onlyDefault. It sorts them with ContactEmailComparator
 * and stores them, each tagged with a key built from its first email. selectContact builds a Data
 * content URI from the email row id and ends the activity with it as the result.
 */
package com.brimevik.qcontact.view.contact.picker

import account.AccountRepository
import android.app.Activity
import android.content.Intent
import android.provider.ContactsContract
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import contact.toContactMapper
import contactlist.ContactListRepository
import com.brimevik.qcontact.entity.contentProvider.contactItem.EmailInterface
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import uistate.UiState
import uistate.currentData
import uistate.setLoading
import uistate.updateData
import model.ContactData2

class ContactPickerActivityViewModel(
    private val contactListRepository: ContactListRepository,
    private val accountRepository: AccountRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(
        UiState(
            data = ViewState()
        )
    )
    val state: StateFlow<UiState<ViewState>> = _state

    private var query = ""

    fun setTitle(text: String) =
        _state.updateData(_state.currentData().copy(titleText = text))

    private fun setContacts(contacts: List<ContactData2>) {
        _state.updateData(_state.currentData().copy(
            contactListData = contacts.map { contact ->
                contact.apply {
                    lookUpKey = email.first().address + email.first().id
                }
            }
        ))
    }

    fun fetchEmail(onlyDefault: Boolean) {
        // Returns early while a load is in progress, so a second call during it starts no new
        // fetch.
        if (_state.value.isLoading) return
        _state.setLoading()
        viewModelScope.launch {
            setContacts(
                contactListRepository.getContacts(accountRepository.getSelectedAccount())
                    .map { contact -> contact.toContactMapper().toData(onlyDefault) }
                    .sortedWith(ContactEmailComparator(onlyDefault))
            )
        }
    }

    fun selectContact(activity: Activity, emailData: EmailInterface) {
        val result = Intent().apply {
            ContactsContract.Data.CONTENT_URI.buildUpon()
                .appendPath(emailData.id.toString()).let { data = it.build() }
        }
        activity.setResult(Activity.RESULT_OK, result)
        activity.finish()
    }

    data class ViewState(
        val contactListData: List<ContactData2> = emptyList(),
        val titleText: String = "",
    )
}
