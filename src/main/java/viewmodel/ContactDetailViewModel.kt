package viewmodel

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.provider.ContactsContract
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import calllog.CallLogRepository
import com.brimevik.qcontact.R
import com.brimevik.qcontact.entity.contentProvider.ContactInterface
import com.brimevik.qcontact.entity.contentProvider.contactItem.PhoneInterface
import com.brimevik.qcontact.view.call.CallActivity
import contact.ContactRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.CallLogData
import model.CallLogMapper
import uistate.UiState
import uistate.currentData
import uistate.setLoading
import uistate.showError
import uistate.updateData

/**
 * One contact, by id and lookup key ("profile": the phone owner's own): its data rows and its
 * calls, and what can be done with it.
 */
class ContactDetailViewModel(
    private val contactRepository: ContactRepository,
    private val callLogRepository: CallLogRepository,
    private val contentResolver: ContentResolver,
    private val lookupKey: String,
    private val contactId: Long,
) : ViewModel() {
    /** source: the sub-screen shown, "people" (the contact's data) or "logs" (its calls). */
    data class DetailState(
        val scrollPosition: Int = 0,
        val contact: ContactInterface? = null,
        val callLogs: List<CallLogData> = emptyList(),
        val source: String = "people",
        val title: String = "",
        val simSlotCount: Int = 1,
        val isCopySuccess: Boolean = false,
        val isDeleteDialogVisible: Boolean = false,
        val isDeleteSuccess: Boolean = false,
        val isProfileMissing: Boolean = false,
        /** A change was saved to the contact (its ringtone). */
        val isSaved: Boolean = false,
    )

    /** shouldClose: the contact is gone (deleted in its editor). */
    data class ContactState(val shouldClose: Boolean = false)

    private val detailState = MutableStateFlow(UiState(data = DetailState()))
    private val contactState = MutableStateFlow(UiState(data = ContactState()))
    private var context: Context? = null
    private val errors = CoroutineExceptionHandler { _, e -> detailState.showError(e.message ?: e.toString()) }

    fun uiState(): StateFlow<UiState<DetailState>> = detailState

    fun contactState(): StateFlow<UiState<ContactState>> = contactState

    private val isProfile get() = lookupKey == "profile"

    /** The SIM slot count, with which the contact's photo is drawn. */
    fun setSimCardInfo(slotCount: Int) {
        detailState.updateData(detailState.currentData().copy(simSlotCount = slotCount))
    }

    fun load(context: Context) {
        this.context = context.applicationContext
        detailState.setLoading()
        viewModelScope.launch(errors) {
            val found = if (isProfile) contactRepository.getProfileContact() else contactRepository.getContact(contactId, emptyList())
            val contact = found.contactData
            when {
                contact != null -> {
                    val numbers = contact.phone.map { digits(it.number) }.toSet()
                    val calls = callLogRepository.getCallLogs().filter { digits(it.number) in numbers }.map { CallLogMapper.map(it) }
                    detailState.updateData(detailState.currentData().copy(contact = contact, callLogs = calls))
                }
                isProfile -> detailState.updateData(detailState.currentData().copy(isProfileMissing = true))
                else -> detailState.showError(context.getString(R.string.contact_not_found))
            }
        }
    }

    /** The bottom bar changed the sub-screen; the call log's has its title. */
    fun onScreenChanged(screen: String) {
        val title = if (screen == "logs") context?.getString(R.string.titleCallLog).orEmpty() else ""
        detailState.updateData(detailState.currentData().copy(source = screen, title = title))
    }

    fun call(phone: PhoneInterface) {
        context?.let { it.startActivity(CallActivity.newIntent(it, phone.number).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }

    /** Puts the contact's first number on the clipboard. */
    fun copyNumber() {
        val number = detailState.currentData().contact?.phone?.firstOrNull()?.number ?: return
        context?.getSystemService(ClipboardManager::class.java)?.setPrimaryClip(ClipData.newPlainText("phone_number", number))
        detailState.updateData(detailState.currentData().copy(isCopySuccess = true))
    }

    fun clearCopySuccess() {
        detailState.updateData(detailState.currentData().copy(isCopySuccess = false))
    }

    fun requestDelete() {
        detailState.updateData(detailState.currentData().copy(isDeleteDialogVisible = true))
    }

    fun dismissDeleteDialog() {
        detailState.updateData(detailState.currentData().copy(isDeleteDialogVisible = false))
    }

    /** Deletes the contact from the phone. */
    fun delete() {
        dismissDeleteDialog()
        viewModelScope.launch(errors) {
            withContext(Dispatchers.IO) { contentResolver.delete(contactUri(), null, null) }
            detailState.updateData(detailState.currentData().copy(isDeleteSuccess = true))
        }
    }

    /** Opens the contact in the phone's contact editor. */
    fun startEdit() {
        context?.let { it.startActivity(Intent(Intent.ACTION_EDIT, contactUri()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }

    /** Offers the contact's first number to a contact the user chooses, or to a new one. */
    fun pickContact(launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(Intent(Intent.ACTION_INSERT_OR_EDIT).apply {
            type = ContactsContract.Contacts.CONTENT_ITEM_TYPE
            detailState.currentData().contact?.phone?.firstOrNull()?.let { putExtra(ContactsContract.Intents.Insert.PHONE, it.number) }
        })
    }

    /** Sends the contact as a vCard. */
    fun shareContact(activity: Activity) {
        val lookup = detailState.currentData().contact?.lookupKey ?: lookupKey
        val share = Intent(Intent.ACTION_SEND).apply {
            type = ContactsContract.Contacts.CONTENT_VCARD_TYPE
            putExtra(Intent.EXTRA_STREAM, Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookup))
        }
        activity.startActivity(Intent.createChooser(share, null))
    }

    /** Lets the user choose the contact's ringtone, starting from the present one. */
    fun pickRingtone(launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(Intent(RingtoneManager.ACTION_RINGTONE_PICKER).apply {
            putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE)
            detailState.currentData().contact?.ringtone?.takeIf { it.isNotEmpty() }?.let {
                putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(it))
            }
        })
    }

    fun onRingtonePicked(uri: Uri) {
        viewModelScope.launch(errors) {
            withContext(Dispatchers.IO) {
                contentResolver.update(contactUri(), ContentValues().apply { put(ContactsContract.Contacts.CUSTOM_RINGTONE, uri.toString()) }, null, null)
            }
            detailState.updateData(detailState.currentData().copy(isSaved = true))
            context?.let { load(it) }
        }
    }

    /** Back from the editor: the contact is read again, and the screen closes if it is gone. */
    fun onEditResult(activity: Activity) {
        viewModelScope.launch(errors) {
            if (!isProfile && contactRepository.getContact(contactId, emptyList()).empty) {
                contactState.updateData(ContactState(shouldClose = true))
            } else {
                load(activity)
            }
        }
    }

    /** The contact's URI, by the lookup key it was read with (the one it was opened by, when opened by its URI). */
    private fun contactUri(): Uri = ContactsContract.Contacts.getLookupUri(contactId, detailState.currentData().contact?.lookupKey ?: lookupKey)

    private fun digits(number: String) = number.filter { it.isDigit() }

    /** Makes the model of one contact. */
    interface ContactDetailViewModelFactory {
        fun create(lookupKey: String, contactId: Long): ContactDetailViewModel
    }

    companion object {
        fun factory(factory: ContactDetailViewModelFactory, lookupKey: String, contactId: Long): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.cast(factory.create(lookupKey, contactId))!!
            }
    }
}
