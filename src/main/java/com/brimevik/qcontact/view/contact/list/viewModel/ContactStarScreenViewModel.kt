/*
 * Holds the screen state for a contact list loaded with onlyFavorite set, exposed as a StateFlow
 * of UiState wrapping ViewState. fetch reads the selected account, loads its contacts, converts,
 * filters, sorts and groups them, and stores the result together with the prefix and prefix
 * exclude lists in one update. selectContact and dismissCallDialog switch the call dialog on and
 * off. sendEmail and sendSms start other apps and send any returned message to the error state.
 * Failures inside fetch reach FetchErrorHandler, which records them and calls showError.
 */
package com.brimevik.qcontact.view.contact.list.viewModel

import android.app.Activity
import android.content.Intent
import android.net.Uri

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.firebase.crashlytics.FirebaseCrashlytics

import account.AccountRepository
import contactlist.ContactListRepository

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import model.ContactData2
import model.Prefix
import model.PrefixExcludeItem
import model.PrefixExcludeMapper
import model.PrefixMapper
import model.toContactListItem

import repository.PreferenceRepository
import repository.PrefixExcludeRepository
import repository.PrefixRepository

import uistate.UiState
import uistate.currentData
import uistate.setLoading
import uistate.showError
import uistate.updateData

import util.CallUtil

class ContactStarScreenViewModel(
    val prefixRepository: PrefixRepository,
    val accountRepository: AccountRepository,
    val contactListRepository: ContactListRepository,
    val prefixExcludeRepository: PrefixExcludeRepository,
    val preferenceRepository: PreferenceRepository,
) : ViewModel() {
    /**
     * contactListData maps each indexKey to the contacts under it. selectData and showCallDialog
     * are always changed together by this class.
     */
    data class ViewState(
        var contactListData: Map<String, List<ContactData2>> = mapOf(),
        var prefixList: List<Prefix> = listOf(),
        var prefixExcludeList: List<PrefixExcludeItem> = listOf(),
        val selectData: ContactData2? = null,
        val showCallDialog: Boolean = false,
    )

    private val mutableState = MutableStateFlow(UiState(data = ViewState()))
    /**
     * The mutable flow stays private, so state changes only happen through this class's methods.
     */
    val state: StateFlow<UiState<ViewState>> = mutableState


    fun showError(errorMessage: String) {
        mutableState.showError(errorMessage)
    }

    /**
     * Both fields are set in one copy, so an open dialog always has a contact attached.
     */
    fun selectContact(data: ContactData2) {
        mutableState.updateData(
            mutableState.currentData().copy(
                selectData = data,
                showCallDialog = true,
            )
        )
    }

    fun dismissCallDialog() {
        mutableState.updateData(
            mutableState.currentData().copy(
                selectData = null,
                showCallDialog = false,
            )
        )
    }

    // Shows the returned message when the mail app could not be started
    fun sendEmail(activity: Activity, emailAddress: String) {
        // The address goes into a mailto URI unchanged. The new-task flag lets the intent start as
        // a separate task.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$emailAddress"))
            .apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
        // A non-null result is treated as an error message. Null means the launch went through.
        val text = CallUtil.launch(activity, intent)
        if (text != null) {
            mutableState.showError(text)
        }
    }

    /**
     * Loads the favorite contacts of the selected account, sorted and grouped by index key,
     * together with the prefix and prefix exclude lists. Does nothing while a load is running.
     */
    fun fetch(forceRefresh: Boolean) {

        // This guard drops overlapping calls. If fetch is called twice quickly, the second call
        // returns here while the first is still loading.
        if (mutableState.value.isLoading) return
        mutableState.setLoading()

        // Any exception thrown in this coroutine goes to FetchErrorHandler instead of propagating.
        viewModelScope.launch(FetchErrorHandler(this)) {


            val accountNumber = accountRepository.getSelectedAccount()
            val contacts = contactListRepository.getContactList(
                onlyFavorite = true,
                accountNumber = accountNumber,
            )

            // Copying the current data keeps selectData and showCallDialog as they were while the
            // lists are replaced.
            val currentState = mutableState.currentData()
            mutableState.updateData(
                currentState.copy(
                    contactListData = contacts.map {
                        val model = it.toContactListItem()
                        // forceRefresh is passed on to the conversion and also to the name
                        // ordering and the sort below.
                        val newData = model.toContactData(forceRefresh)
                        newData
                    }.filter {
                        // When the preference is set, only contacts with a phone number are kept
                        if (!preferenceRepository.isOnlyPhoneContacts()) return@filter true
                        // A contact is kept only when its phone collection has at least one entry.
                        it.phone.any()

                    }.map { contactData ->
                        contactData.applyNameOrder(forceRefresh)
                        // The same instance continues down the chain after applyNameOrder.
                        contactData
                    }.sortedWith(ContactComparator(ironIconClick = forceRefresh))
                        .groupBy {
                            // Sorting runs before groupBy. groupBy keeps element order, so each
                            // group stays sorted, and the keys appear in the order they first
                            // occur.
                            it.indexKey()
                        },
                    prefixList = prefixRepository.getAll().map {
                        PrefixMapper.toPrefix(it)
                    },
                    prefixExcludeList = prefixExcludeRepository.getAll().map {
                        PrefixExcludeMapper.toItem(it)
                    },
                )
            )
        }
    }

    class ContactComparator(private val ironIconClick: Boolean) : Comparator<ContactData2> {
        override fun compare(o1: ContactData2?, o2: ContactData2?): Int {
            // Both contacts are compared by their sortKey, using the flag given at construction.
            return compareValues(
                o1!!.sortKey(ironIconClick),
                o2!!.sortKey(ironIconClick)
            )
        }
    }

    // Reports failures of fetch to Crashlytics and shows them as an error
    class FetchErrorHandler(
        private val model: ContactStarScreenViewModel,
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(exception)
            // If the exception has no message, a fixed fallback text is shown instead.
            model.showError(exception.message ?: "contactListDataContext fetch Unknown Error")
        }
    }

    // Shows the returned message when the messaging app could not be started
    fun sendSms(activity: Activity, phoneNumber: String) {
        // The phone number goes into an smsto URI unchanged, with the same launch and error
        // handling as sendEmail.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phoneNumber"))
            .apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
        val text = CallUtil.launch(activity, intent)
        if (text != null) {
            mutableState.showError(text)
        }
    }

}
