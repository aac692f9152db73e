package viewmodel

import android.content.Context
import android.content.Intent
import android.os.Vibrator
import android.provider.ContactsContract
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import com.brimevik.qcontact.view.call.CallActivity
import com.brimevik.qcontact.view.dialer.ui.DialerKey
import com.brimevik.qcontact.view.permission.PermissionActivity
import com.google.i18n.phonenumbers.PhoneNumberUtil
import contact.ContactDataContext
import extension.vibrateCompat
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import model.ContactData2
import model.Prefix
import model.PrefixExcludeItem
import model.PrefixExcludeMapper
import model.PrefixMapper
import repository.PrefixExcludeRepository
import repository.PrefixRepository
import uistate.UiState
import uistate.currentData
import uistate.updateData

/**
 * The dialer: the number typed so far, the contacts whose numbers contain it, and the dialog that
 * calls a chosen contact with a prefix.
 */
class DialerViewModel(
    private val contactDataContext: ContactDataContext,
    private val prefixRepository: PrefixRepository,
    private val prefixExcludeRepository: PrefixExcludeRepository,
    number: String,
) : ViewModel() {
    /** The typed number, and the contact it is one of the numbers of (empty when none). */
    data class DialerState(val number: String = "", val contactName: String = "", val contactNumber: String = "")

    data class ContactsState(
        val contacts: List<ContactData2> = emptyList(),
        val showDialog: Boolean = false,
        val selectedContact: ContactData2? = null,
        /** The prefixes the dialog offers. */
        val dialogItems: List<Prefix> = emptyList(),
        /** The numbers the dialog calls without a prefix. */
        val dialogSelection: List<PrefixExcludeItem> = emptyList(),
    )

    private val dialerState = MutableStateFlow(UiState(data = DialerState()))
    private val contactsState = MutableStateFlow(UiState(data = ContactsState()))
    private var allContacts: List<ContactData2> = emptyList()
    private var ownNumber = ""
    private var context: Context? = null
    private var collecting: Job? = null

    init {
        appendDigit(number, "")
    }

    fun dialerStateFlow(): StateFlow<UiState<DialerState>> = dialerState

    fun contactsStateFlow(): StateFlow<UiState<ContactsState>> = contactsState

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    /** Follows the shared contacts while the screen is started. */
    fun onStart() {
        collecting = viewModelScope.launch {
            contactDataContext.stateFlow.collect {
                allContacts = it.data.contacts.orEmpty()
                contactsState.value = contactsState.value.copy(isLoading = it.isLoading, error = it.error)
                narrow()
            }
        }
    }

    fun onStop() {
        collecting?.cancel()
    }

    /** Loads the contacts again, with the prefixes the dialog offers; simNumber (the phone's own) is never offered. */
    fun loadContacts(simNumber: String) {
        ownNumber = digits(simNumber)
        contactDataContext.reload()
        viewModelScope.launch {
            val prefixes = prefixRepository.getAll().map { PrefixMapper.toPrefix(it) }
            val excludes = prefixExcludeRepository.getAll().map { PrefixExcludeMapper.toItem(it) }
            updateContacts { it.copy(dialogItems = prefixes, dialogSelection = excludes) }
        }
    }

    /** Sets the typed number; only the characters a number can be dialled with are kept. */
    fun appendDigit(number: String, simNumber: String) {
        if (simNumber.isNotEmpty()) ownNumber = digits(simNumber)
        dialerState.updateData(dialerState.currentData().copy(number = PhoneNumberUtil.normalizeDiallableCharsOnly(number)))
        narrow()
    }

    /** A pasted number is typed in. */
    fun setClipboardText(text: String) {
        if (PhoneNumberUtil.normalizeDiallableCharsOnly(text).isNotEmpty()) appendDigit(text, "")
    }

    /** A held key is felt. */
    fun onLongPress(key: DialerKey) {
        context?.getSystemService(Vibrator::class.java)?.vibrateCompat(50)
    }

    /** A key is let go: a vibration still running stops. */
    fun clearInput() {
        context?.getSystemService(Vibrator::class.java)?.cancel()
    }

    /** The number to call: the typed one. */
    fun dialNumber(): String = dialerState.currentData().number

    fun callNumber() {
        context?.let { it.startActivity(CallActivity.newIntent(it, dialNumber()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }

    /** Asks for the contacts permission; the launcher's OK result reloads the dialer. */
    fun requestDate(launcher: ActivityResultLauncher<Intent>) {
        context?.let { launcher.launch(PermissionActivity.createIntent(it)) }
    }

    fun selectContact(contact: ContactData2) {
        updateContacts { it.copy(showDialog = true, selectedContact = contact) }
    }

    /** The number the dialog calls when the chosen contact has none: the typed one. */
    fun selectedNumber(): String = dialNumber()

    fun dismissDialog() {
        updateContacts { it.copy(showDialog = false, selectedContact = null) }
    }

    /** Opens the contact; the launcher's OK result (an edit) reloads the dialer. */
    fun openContact(context: Context, launcher: ActivityResultLauncher<Intent>, contact: ContactData2) {
        launcher.launch(Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.getLookupUri(contact.contactId, contact.lookUpKey)))
    }

    private fun narrow() {
        val typed = digits(dialerState.currentData().number)
        val matches = if (typed.isEmpty()) allContacts else allContacts.filter { contact ->
            contact.phone.any { digits(it.number).contains(typed) && digits(it.number) != ownNumber }
        }
        val exact = allContacts.firstNotNullOfOrNull { contact ->
            contact.phone.firstOrNull { typed.isNotEmpty() && digits(it.number) == typed }?.let { contact.name to it.number }
        }
        dialerState.updateData(dialerState.currentData().copy(contactName = exact?.first.orEmpty(), contactNumber = exact?.second.orEmpty()))
        updateContacts { it.copy(contacts = matches) }
    }

    /** Changes the contacts' part of the state; whether the shared contacts are loading stays as it is. */
    private fun updateContacts(change: (ContactsState) -> ContactsState) {
        contactsState.value = contactsState.value.copy(data = change(contactsState.value.data))
    }

    private fun digits(number: String) = number.filter { it.isDigit() }

    /** Makes the dialer for a starting number. */
    interface Factory {
        fun create(number: String): DialerViewModel
    }

    companion object {
        fun provideFactory(owner: SavedStateRegistryOwner, factory: Factory, number: String): ViewModelProvider.Factory =
            object : AbstractSavedStateViewModelFactory(owner, null) {
                override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
                    modelClass.cast(factory.create(number))!!
            }
    }
}
