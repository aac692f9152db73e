package contact

import account.AccountRepository
import android.content.Context
import android.content.Intent
import android.provider.ContactsContract
import androidx.activity.result.ActivityResultLauncher
import contactlist.ContactListRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import model.ContactData2
import model.toContactListItem
import uistate.UiState
import uistate.currentData
import uistate.setLoading
import uistate.showError
import uistate.updateData

/** The phone's contacts, loaded once for the whole app and shared by its screens. */
class ContactDataContext(
    private val contactListRepository: ContactListRepository,
    private val accountRepository: AccountRepository,
) {
    /** contacts stays null until the first load has finished. */
    data class State(val contacts: List<ContactData2>? = null)

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val mutableState = MutableStateFlow(UiState(data = State()))
    val stateFlow: StateFlow<UiState<State>> = mutableState

    /** Loads the contacts unless they are loaded already. */
    fun refresh() {
        if (mutableState.currentData().contacts == null) reload()
    }

    /** Loads the contacts of the enabled accounts again; ignored while a load is running. */
    fun reload() {
        if (mutableState.value.isLoading) return
        mutableState.setLoading()
        scope.launch {
            try {
                val contacts = contactListRepository.getContactList(onlyFavorite = false, accountNumber = accountRepository.getSelectedAccount())
                mutableState.updateData(State(contacts.map { it.toContactListItem().toContactData(false) }))
            } catch (e: Exception) {
                mutableState.showError(e.message ?: e.toString())
            }
        }
    }

    /** Opens the phone's editor on a new contact, which comes back here when saved; [restartLauncher] hears it close. */
    fun createRawContact(context: Context, restartLauncher: ActivityResultLauncher<Intent>) {
        restartLauncher.launch(Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)
            .putExtra("finishActivityOnSaveCompleted", true))
    }

    /** Opens a new contact in the phone's own contacts app, which stays open when it is saved. */
    fun createOfficialRawContact(context: Context) {
        context.startActivity(Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
