/*
 * Holds the state of one call-log list tab and builds the intents for its row actions. setData
 * takes the calls, contacts, subscriptions and prefixes from the caller and runs a cancellable
 * pass on a background dispatcher. That pass filters the rows by logType, attaches subscriptions
 * and matched contacts, groups the rows under date divider keys and, on request, merges runs of
 * like calls. It then publishes the result in viewState on the main thread. The remaining methods
 * respond to row taps: they update the chosen, expanded and checked rows in the same state, or
 * start contact, detail, insert and SMS screens using the prefix list stored by the last finished
 * setData. Uncaught coroutine failures pass through ExceptionHandler, which records them in
 * Crashlytics and shows them as an error state.
 */
package com.brimevik.qcontact.view.callLog.list.viewModel

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import android.text.TextUtils
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brimevik.qcontact.view.callLog.detail.CallLogDetailActivity
import com.brimevik.qcontact.view.contact.detail.ContactDetailActivity
import helper.PrefixUtil
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.CallLogData
import model.ContactData
import model.Prefix
import model.PrefixExcludeItem
import model.SubscriptionItem
import calllog.CallLogRepository
import uistate.UiState
import uistate.currentData
import uistate.setLoading
import uistate.showError
import uistate.updateData
import util.CallUtil
import util.NumberUtil
import util.TimeCalculator

/**
 * logType is fixed for the life of the instance and also seeds ViewState, where filterCallLogs
 * reads it back; provideFactory creates instances through the assisted factory.
 */
class CallLogListScreenViewModel(
    private val callLogRepository: CallLogRepository,
    val logType: Int,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    // --- messageState ---
    private val messageState = MutableStateFlow(UiState(data = MessageState()))

    /**
     * Updates replace the ViewState through copy() on currentData(), and the screen collects them
     * through viewState.
     */
    private val _viewState =
        MutableStateFlow(UiState<ViewState>(data = ViewState(logType = logType)))
    val viewState: StateFlow<UiState<ViewState>> = _viewState

    /**
     * The running setData pass, kept so that a newer call can cancel it and only the latest list
     * gets published.
     */
    private var setDataJob: Job? = null

    /**
     * callLogSupportData maps a date divider key to that day's rows, and expandableData is the one
     * open row, or null when none is open.
     */
    data class ViewState(
        val logType: Int,
        val callLogSupportData: Map<String, List<CallLogData>> = mapOf(),
        val isCallLogPermission: Boolean = false,
        val expandableData: CallLogData? = null,
        val prefixList: List<Prefix> = listOf(),
        val prefixExcludeList: List<PrefixExcludeItem> = listOf(),
        val subscriptionList: MutableList<SubscriptionItem> = mutableListOf(),
        val selectCallItem: CallLogData? = null,
        val showCallDialog: Boolean = false,
        /** The calls chosen (by a long press), by id. */
        val checked: Set<Long> = emptySet(),
    )

    data class MessageState(
        val deleteSuccessFlag: Boolean = false
    )

    /**
     * For example, rows of types [1, 2, 3] give [1, 3] with logType 0, [2] with logType 1, and all
     * three with logType 2 or any other value.
     */
    private fun filterCallLogs(logType: Int, list: List<CallLogData>): List<CallLogData> {
        return when (logType) {
            // types 1 and 3 to 7
            0 -> list.filter {
                it.type == 1
                        || it.type == 3
                        || it.type == 6
                        || it.type == 4
                        || it.type == 5
                        || it.type == 7
            }

            // type 2 only
            1 -> list.filter {
                it.type == 2
            }

            else -> list
        }
    }

    /**
     * A null message is dropped; any other text becomes the error of the view state through
     * showError.
     */
    fun showMessage(message: String?) {
        if (message == null) return

        _viewState.showError(message)
    }

    /**
     * Needs callLogData.contactData to be set, since the `!!` reads throw otherwise; the stored id
     * and lookup key are resolved to a current contact id first.
     */
    fun openContactDetail(
        activity: Activity?,
        activityResultLauncher: ActivityResultLauncher<Intent>,
        callLogData: CallLogData
    ) {
        if (activity == null) return

        val contactId = ContactDetailActivity.lookupContactId(
            context = activity,
            lookupKey = callLogData.contactData!!.lookUpKey,
            contactId = callLogData.contactData!!.contactId
        )

        // No contact was resolved, so a string-resource message is shown and no screen is
        // launched.
        if (contactId == null) {
            showMessage(activity.getString(2131951958))
            return
        }

        activityResultLauncher.launch(
            ContactDetailActivity.createIntent(
                context = activity,
                id = contactId,
                lookupKey = callLogData.contactData!!.lookUpKey
            )
        )
    }

    /**
     * The chosen row and the open call dialog are set in one update; clearSelection resets both
     * fields together.
     */
    fun selectCallLog(callLogData: CallLogData) {
        _viewState.updateData(
            _viewState.currentData().copy(
                selectCallItem = callLogData,
                showCallDialog = true
            )
        )
    }

    fun clearSelection() {
        _viewState.updateData(
            _viewState.currentData().copy(
                selectCallItem = null,
                showCallDialog = false
            )
        )
    }

    /**
     * There are three cases: with nothing open, the tapped row opens; tapping the open row (same
     * id) closes it; tapping another row clears the old row's isExpanded and opens the new one.
     * For example, with A open, tapping B gives A.isExpanded = false and expandableData = B, and
     * tapping B again gives null.
     */
    fun toggleExpandable(callLogData: CallLogData) {
        if (_viewState.currentData().expandableData == null) {
            _viewState.updateData(
                _viewState.currentData().copy(
                    expandableData = callLogData
                )
            )
        } else {
            if (_viewState.currentData().expandableData!!.id == callLogData.id) {
                _viewState.updateData(
                    _viewState.currentData().copy(
                        expandableData = null
                    )
                )
            } else {
                // This writes to the old row object itself, so the change is seen through every
                // reference to that CallLogData, not only through the new state.
                _viewState.currentData().expandableData!!.isExpanded = false
                _viewState.updateData(
                    _viewState.currentData().copy(
                        expandableData = callLogData
                    )
                )
            }
        }
    }

    /**
     * Opens the insert-or-edit contact screen with the call's number passed through
     * PrefixUtil.applyPrefix; if no app handles the intent, a fixed text is shown instead.
     */
    fun insertContact(activityResultLauncher: ActivityResultLauncher<Intent>, callLogData: CallLogData) {
        try {
            Intent(
                Intent.ACTION_INSERT_OR_EDIT
            ).also { intent ->
                intent.setType("vnd.android.cursor.item/contact")
                intent.putExtra(
                    ContactsContract.Intents.Insert.PHONE,
                    PrefixUtil.applyPrefix(_viewState.currentData().prefixList, callLogData.number)
                )
                activityResultLauncher.launch(intent)
            }
        } catch (e: ActivityNotFoundException) {
            showMessage("not found application")
        }
    }

    fun openCallLogDetail(
        activity: Activity?,
        activityResultLauncher: ActivityResultLauncher<Intent>,
        callLogData: CallLogData
    ) {
        if (activity == null) return

        // A matched contact uses its normalized number and contact fields. An unknown caller gets
        // the prefixed raw number, Long.MIN_VALUE as contactId, no lookup key, an empty name and
        // no photo.
        val intent =
            if (callLogData.contactData != null) {
                CallLogDetailActivity.createIntent(
                    context = activity,
                    phoneNumber = NumberUtil.normalize(callLogData.contactData!!.phone),
                    phoneLabel = callLogData.contactData!!.label,
                    id = callLogData.contactData!!.contactId,
                    lookupKey = callLogData.contactData!!.lookUpKey,
                    displayName = callLogData.contactData!!.name,
                    bitmap = callLogData.contactData!!.thumbnail,
                )
            } else {
                CallLogDetailActivity.createIntent(
                    context = activity,
                    phoneNumber = PrefixUtil.applyPrefix(
                        _viewState.currentData().prefixList,
                        callLogData.number
                    ),
                    phoneLabel = callLogData.numberLabel,
                    id = Long.MIN_VALUE,
                    lookupKey = "",
                    displayName = "",
                    bitmap = null
                )
            }

        activityResultLauncher.launch(intent)
    }

    /**
     * Builds an smsto: URI from the prefixed number and starts it in a new task through
     * CallUtil.launch; if CallUtil.launch returns a string, that string is shown as the error.
     */
    fun sendSms(activity: Activity?, number: String) {
        if (activity == null) return

        Intent(
            Intent.ACTION_SENDTO,
            Uri.parse(
                "smsto:${
                    PrefixUtil.applyPrefix(
                        _viewState.currentData().prefixList,
                        number
                    )
                }"
            )
        ).also { intent ->
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            val errorMessage = CallUtil.launch(activity, intent)

            errorMessage?.let {
                showMessage(it)
            }
        }
    }

    /** Marks the call, with the calls merged into it, seen and read. */
    fun markAsRead(callLogData: CallLogData) {
        // ExceptionHandler catches a failing markRead. The ids are the head first and then its
        // merged rows, so row 10 with merged rows 11 and 12 gives [10, 11, 12]. setNewFlag(0) runs
        // only after markRead returns normally.
        viewModelScope.launch(ExceptionHandler(this)) {
            callLogRepository.markRead(listOf(callLogData.id) + callLogData.groupedItems.map { it.id })
            callLogData.setNewFlag(0)
        }
    }

    /** A row shown: a new call in it is marked read in the call log, in the background. */
    fun worker(callLogData: CallLogData) {
        // Only rows with new == 1 start a write, so showing an already read row does nothing.
        if (callLogData.new == 1) markAsRead(callLogData)
    }

    /**
     * Chooses the call, or lets it go when it was chosen; the sheet then offers the last one
     * chosen. The chosen calls are deleted by the screen that holds the list.
     */
    fun onDelete(activity: Activity?, activityResultLauncher: ActivityResultLauncher<Intent>, callLogData: CallLogData) {
        // The flag on the row object is flipped first, and the id is then added to or removed from
        // checked according to the new value. For example, with checked {5}, a tap on row 7 gives
        // {5, 7} and opens the call dialog for 7; a second tap gives {5} and leaves the dialog
        // state as it was.
        callLogData.isSelected = !callLogData.isSelected
        val checked = _viewState.currentData().checked.let { if (callLogData.isSelected) it + callLogData.id else it - callLogData.id }
        _viewState.updateData(_viewState.currentData().copy(checked = checked))
        if (callLogData.isSelected) selectCallLog(callLogData)
    }

    fun loadIfNeeded() {
        // The loading state is set only when it is not already loading, so repeated calls emit
        // nothing new.
        if (!_viewState.value.isLoading) {
            _viewState.setLoading()
        }
    }

    fun setData(
        context: Context,
        callLogData: List<CallLogData>,
        supportDataMap: Map<String, ContactData>,
        duplication: Boolean,
        subscriptionList: MutableList<SubscriptionItem>,
        prefixList: List<Prefix>,
        prefixExcludeList: List<PrefixExcludeItem>,
    ) {
        // Loading is set at once on the caller's thread, before the old pass is cancelled and the
        // new pass starts on Dispatchers.Default.
        _viewState.setLoading()

        // Cancelling the older pass keeps its list from overwriting a newer one.
        setDataJob?.cancel()
        setDataJob = viewModelScope.launch(Dispatchers.Default + ExceptionHandler(this@CallLogListScreenViewModel)) {
            Log.d("peformance", "logFilter Start")

            // The filter uses logType from the current state, which is fixed at construction. Each
            // run merges into its own copies: the shared call-log data hands every tab the same rows.
            val logFilteredList = filterCallLogs(
                logType = _viewState.currentData().logType,
                list = callLogData.map { it.copy() }
            )

            logFilteredList.forEach { item ->
                item.applySubscription(subscriptionList)

                // The first lookup uses the normalized number, and only when that finds nothing
                // does a second lookup use the prefixed number; a row with no match keeps
                // contactData null.
                item.contactData =
                    ContactData.findContact(
                        contactMap = supportDataMap,
                        number = NumberUtil.normalize(item.number)
                    ) ?: ContactData.findContact(
                        contactMap = supportDataMap,
                        number = PrefixUtil.applyPrefix(
                            prefixList,
                            item.number
                        )
                    )

                // The display name is built after contactData is set for the row.
                item.updateDisplayName(item.createDisplayName(context, prefixList))
            }

            // groupBy keeps keys in the order they are first seen, and rows within each key in
            // input order, so the sections follow the order of the input list.
            val groupedLogs = logFilteredList
                .groupBy {
                    CallLogData.getLocalDateForDivider(
                        context = context,
                        localDate = TimeCalculator.toLocalDateTime(it.date).toLocalDate()
                    )
                }

            // A mutable map lets the merge below replace each section's list while keeping the key
            // order.
            val groupedLogsList = groupedLogs.toMutableMap()

            // merge consecutive entries with the same number, type and phone account
            if (duplication) {
                // Putting a new value under a key that already exists does not change the key set,
                // so replacing sections inside this loop is allowed.
                for (key in groupedLogsList.keys) {
                    val logList = mutableListOf<CallLogData>()
                    var prevLog: CallLogData? = null

                    groupedLogsList[key]?.let { logs ->
                        for (currentLog in logs) {
                            // Each row is compared with the raw row before it, not with the group
                            // head. A, A, A gives one head with two merged rows, while A, B, A
                            // gives three heads; merging never crosses sections, because logList
                            // starts fresh for each key.
                            if (prevLog != null) {
                                val prev = prevLog ?: continue // null check

                                val isMatch =
                                    TextUtils.equals(
                                        prev.number,
                                        currentLog.number
                                    ) &&
                                            prev.type == currentLog.type &&
                                            TextUtils.equals(
                                                prev.componentName,
                                                currentLog.componentName
                                            ) &&
                                            TextUtils.equals(
                                                prev.phoneAccountId,
                                                currentLog.phoneAccountId
                                            )

                                if (isMatch) {
                                    // A matching row joins the groupedItems of the last kept head,
                                    // and the head keeps its own date and fields.
                                    logList.last().groupedItems.add(currentLog)
                                } else {
                                    logList.add(currentLog)
                                }
                            } else {
                                logList.add(currentLog)
                            }

                            prevLog = currentLog // next iteration
                        }
                    }

                    groupedLogsList[key] = logList
                }
            }

            Log.d("peformance", "logFilter End")

            // If a newer setData cancelled this pass, ensureActive throws a CancellationException
            // here and nothing is published; the handler does not report cancellations.
            withContext(Dispatchers.Main) {
                ensureActive()
                // The prefix, exclude and subscription lists are stored together with the rows, so
                // the later row actions use the same prefixes that built them.
                _viewState.updateData(
                    _viewState.currentData().copy(
                        callLogSupportData = groupedLogsList,
                        prefixList = prefixList,
                        prefixExcludeList = prefixExcludeList,
                        subscriptionList = subscriptionList,
                        // The rows are new, none chosen.
                        checked = emptySet(),
                    )
                )
            }
        }
    }

    companion object {
        /**
         * The factory passes no default arguments; each create call hands the fixed logType and
         * the saved-state handle to assistedFactory, and the unchecked cast returns its result as
         * the requested class.
         */
        fun provideFactory(
            owner: SavedStateRegistryOwner,
            assistedFactory: ViewModelAssistedFactory,
            logType: Int,
        ): ViewModelProvider.Factory {
            return object : AbstractSavedStateViewModelFactory(owner, null) {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(
                    key: String,
                    modelClass: Class<T>,
                    handle: SavedStateHandle
                ): T {
                    return assistedFactory.create(logType, handle) as T
                }
            }
        }
    }


    /**
     * Keyed as a CoroutineExceptionHandler, so launch uses it for uncaught failures. It records
     * the exception in Crashlytics and then shows the exception's message, or a fixed text when
     * the message is null.
     */
    private class ExceptionHandler(private val model: CallLogListScreenViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(exception)
            model.showMessage(
                exception.message ?: "call log create ViewData unknown Error"
            )
        }
    }

    /**
     * create receives only logType and the handle, so an implementation supplies the
     * CallLogRepository itself.
     */
    interface ViewModelAssistedFactory {
        fun create(logType: Int, savedStateHandle: SavedStateHandle): CallLogListScreenViewModel
    }
}
