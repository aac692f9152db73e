/*
 * Holds the state of one number's call history screen in a StateFlow of DetailState, with a
 * separate StateFlow of one-shot EventState flags. initialize must run first, because it stores
 * the application context that call and blockNumber need, and both return without doing anything
 * until it has. Work runs in viewModelScope under one shared handler, which turns any thrown
 * exception into an error on the UI state. Deleting takes two steps: requestDelete remembers the
 * ids and opens the dialog, then delete removes those calls and reloads them through initialize.
 */
package viewmodel

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.provider.BlockedNumberContract.BlockedNumbers
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import calllog.CallLogRepository
import com.brimevik.qcontact.R
import com.brimevik.qcontact.view.call.CallActivity
import component.PhoneEntry
import component.SheetAction
import helper.PrefixUtil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.CallLogData
import model.CallLogMapper
import model.PrefixMapper
import repository.PrefixRepository
import toolbar.ToolbarIconButton
import toolbar.ToolbarMenuButton
import uistate.UiState
import uistate.currentData
import uistate.showError
import uistate.updateData
import util.NumberUtil
import util.TimeCalculator

/**
 * One number's calls, with its contact (by id and lookup key) when it has one: listed by day,
 * called (with a prefix, chosen in the number sheet), chosen and deleted, blocked.
 */
class CallLogDetailViewModel(
    private val callLogRepository: CallLogRepository,
    private val prefixRepository: PrefixRepository,
    private val id: Long,
    private val lookupKey: String,
    private val phoneNumber: String,
    private val photo: Bitmap?,
    private val displayName: String,
    private val label: String,
) : ViewModel() {
    /** numberText: the number with its label, under the name in the top bar. */
    data class DetailState(
        val isLoading: Boolean = true,
        val callLogs: Map<String, List<CallLogData>> = emptyMap(),
        val fabButtons: List<ToolbarIconButton> = emptyList(),
        val dropDownButtons: List<ToolbarMenuButton> = emptyList(),
        val numberText: String = "",
        val isSelecting: Boolean = false,
        val isDeleteDialogVisible: Boolean = false,
        val isNumberSheetVisible: Boolean = false,
        val phoneEntries: List<PhoneEntry> = emptyList(),
        val sheetActions: List<SheetAction> = emptyList(),
    )

    /** What has happened, for the screen to say once. */
    data class EventState(val blockSucceeded: Boolean = false, val deleteSucceeded: Boolean = false)

    /**
     * numberText starts as the label and number; trim drops the space when the label is empty, so
     * label "" and number "555" give "555".
     */
    private val uiState = MutableStateFlow(UiState(data = DetailState(numberText = "$label $phoneNumber".trim())))
    /**
     * Flags raised by delete and blockNumber stay true until the matching on...Shown method clears
     * them.
     */
    private val eventState = MutableStateFlow(UiState(data = EventState()))
    /**
     * Set by initialize to the application context, so the model keeps no reference to the
     * activity.
     */
    private var context: Context? = null
    /**
     * Ids from the last requestDelete, which delete uses once the dialog is confirmed.
     */
    private var deleting: List<Long> = emptyList()
    /**
     * Any failure in a launched coroutine, including the IllegalStateException from blockNumber,
     * is shown as the UI state's error message.
     */
    private val errors = CoroutineExceptionHandler { _, e -> showMessage(e.message ?: e.toString()) }
    /** The number as its calls have it: the list gives an unknown caller's with the default prefix applied. */
    private var callNumber = phoneNumber

    fun getUiState(): StateFlow<UiState<DetailState>> = uiState
    fun getEventState(): StateFlow<UiState<EventState>> = eventState
    fun getPhoto(): Bitmap? = photo
    fun getDisplayName(): String = displayName
    fun getPhoneNumber(): String = phoneNumber
    fun getLookupKey(): String = lookupKey
    fun getContactId(): Long = id

    /** Reads the number's calls, newest first, under their days. */
    fun initialize(activity: Activity) {
        context = activity.applicationContext
        viewModelScope.launch(errors) {
            // Both sides are normalized to diallable characters, so spaces or dashes in either
            // number do not stop a match.
            val number = NumberUtil.normalize(phoneNumber)
            val prefixes = prefixRepository.getAll().map { PrefixMapper.toPrefix(it) }
            // A call matches when its number equals this one, or does once it is passed through
            // PrefixUtil.applyPrefix with the stored prefixes.
            val calls = callLogRepository.getCallLogs().filter {
                NumberUtil.normalize(it.number) == number || NumberUtil.normalize(PrefixUtil.applyPrefix(prefixes, it.number)) == number
            }.map { CallLogMapper.map(it) }
            // When no call matches directly, every match came through the prefix rule, so the
            // first call's raw number becomes callNumber, the form that calling and blocking use;
            // with no calls at all it stays phoneNumber.
            if (calls.none { NumberUtil.normalize(it.number) == number }) calls.firstOrNull()?.let { callNumber = it.number }
            update {
                // The divider text for each call's local date is the map key, so calls on one day
                // share a section; groupBy keeps the calls' order within a day and orders the days
                // by their first call.
                it.copy(isLoading = false, callLogs = calls.groupBy { call ->
                    CallLogData.getLocalDateForDivider(activity, TimeCalculator.toLocalDateTime(call.date).toLocalDate())
                })
            }
        }
    }

    fun setToolbarButtons(fabButtons: List<ToolbarIconButton>, dropDownButtons: List<ToolbarMenuButton>) {
        update { it.copy(fabButtons = fabButtons, dropDownButtons = dropDownButtons) }
    }

    /** Calls the number; with prefixes set, the sheet offers it with each of them first. */
    fun call() {
        // Does nothing until initialize has stored the context.
        val context = context ?: return
        viewModelScope.launch(errors) {
            val prefixes = prefixRepository.getAll().map { PrefixMapper.toPrefix(it) }
            if (prefixes.isEmpty()) {
                // With no prefixes the call starts at once; NEW_TASK is required because the
                // application context, not an activity, starts it.
                context.startActivity(CallActivity.newIntent(context, callNumber).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } else update {
                // Otherwise the sheet lists the plain number under its label, then one entry per
                // prefix (prefixes A and B give three entries); its single action calls whichever
                // entry is picked.
                it.copy(
                    isNumberSheetVisible = true,
                    phoneEntries = listOf(PhoneEntry(label, callNumber)) + prefixes.map { p -> PhoneEntry(p.name, p.applyTo(callNumber)) },
                    sheetActions = listOf(SheetAction(context.getString(R.string.btn_call)) { entry ->
                        context.startActivity(CallActivity.newIntent(context, entry.number).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    }),
                )
            }
        }
    }

    fun dismissNumberSheet() {
        update { it.copy(isNumberSheetVisible = false) }
    }

    /** The calls get boxes to tick for deleting. */
    fun startSelection() {
        update { it.copy(isSelecting = true) }
    }

    fun selectAll(selected: Boolean) {
        // The flag is set in place on every call object in every day's section.
        uiState.currentData().callLogs.values.flatten().forEach { it.isSelected = selected }
        update { it.copy(callLogs = it.callLogs.toMap()) }
    }

    /** Asks before the chosen calls are deleted; with none chosen, says so. */
    fun requestDelete(activity: Activity, ids: List<Long>) {
        // The ids are kept for delete to use once the dialog is confirmed.
        deleting = ids
        if (ids.isEmpty()) showMessage(activity.getString(R.string.message_nothing_selected))
        else update { it.copy(isDeleteDialogVisible = true) }
    }

    fun dismissDeleteDialog() {
        update { it.copy(isDeleteDialogVisible = false) }
    }

    fun delete(activity: Activity) {
        // The dialog closes before the work starts, so it is gone even if deleting fails.
        dismissDeleteDialog()
        viewModelScope.launch(errors) {
            // Each chosen id is converted to an Int and deleted in turn.
            deleting.forEach { callLogRepository.deleteCallLog(it.toInt()) }
            update { it.copy(isSelecting = false) }
            // The flag stays set until onDeleteMessageShown clears it.
            eventState.updateData(eventState.currentData().copy(deleteSucceeded = true))
            // Reloading reads the calls again, so the deleted ones drop out of the lists.
            initialize(activity)
        }
    }

    fun onDeleteMessageShown() {
        eventState.updateData(eventState.currentData().copy(deleteSucceeded = false))
    }

    /** Adds the number to the phone's blocked numbers (the default dialer may). */
    fun blockNumber() {
        // Without a context from initialize, nothing is blocked.
        val context = context ?: return
        viewModelScope.launch(errors) {
            // The provider insert runs on the IO dispatcher; a null result URI means no row was
            // added, so the throw lets the handler show the failure message, and blockSucceeded
            // stays false.
            withContext(Dispatchers.IO) {
                context.contentResolver.insert(BlockedNumbers.CONTENT_URI, ContentValues().apply { put(BlockedNumbers.COLUMN_ORIGINAL_NUMBER, callNumber) })
            } ?: throw IllegalStateException(context.getString(R.string.message_block_number_failed))
            eventState.updateData(eventState.currentData().copy(blockSucceeded = true))
        }
    }

    fun onBlockMessageShown() {
        eventState.updateData(eventState.currentData().copy(blockSucceeded = false))
    }

    /**
     * Called by the coroutine handler and by requestDelete; errors go to the UI state, not the
     * event state.
     */
    fun showMessage(message: String) {
        uiState.showError(message)
    }

    private fun update(change: (DetailState) -> DetailState) {
        // Keeps the rest of UiState, such as its error, and replaces only data with the changed
        // copy.
        uiState.value = uiState.value.copy(data = change(uiState.value.data))
    }

    /** Makes the model of one number's calls. */
    interface Factory {
        fun create(id: Long, lookupKey: String, phoneNumber: String, photo: Bitmap?, displayName: String, label: String): CallLogDetailViewModel
    }

    companion object {
        fun provideFactory(
            factory: Factory, id: Long, lookupKey: String, phoneNumber: String, photo: Bitmap?, displayName: String, label: String,
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            // Whatever class is asked for, this builds a CallLogDetailViewModel and casts it, so a
            // request for any other class fails with ClassCastException.
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                modelClass.cast(factory.create(id, lookupKey, phoneNumber, photo, displayName, label))!!
        }
    }
}
