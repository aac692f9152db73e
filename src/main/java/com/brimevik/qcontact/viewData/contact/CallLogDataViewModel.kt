/*
 * Loads call-log entries, with the contact, prefix and SIM data needed to show them, into one
 * StateFlow of UiState<ViewState>. fetchCallLog does the full load, while fetchAsync and fetch
 * reload only the call log and the missed-call count, and deleteCallLog removes entries and then
 * calls fetch(true). The loading flag in uiState stops a second load from starting while one is
 * running. lastUpdateTime is shared by all loads and lets refreshIfChanged reload only when the
 * repository reports a different time. Uncaught errors in each launched coroutine go to its
 * handler element, which puts a message into uiState.
 */
package com.brimevik.qcontact.viewData.contact

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import calllog.CallLogRepository
import image.AvatarRenderer
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import model.CallLogData
import model.CallLogMapper
import model.ContactData
import model.ContactData2
import model.Prefix
import model.PrefixExcludeItem
import model.PrefixExcludeMapper
import model.PrefixMapper
import model.SimMapper
import model.SubscriptionItem
import repository.PrefixExcludeRepository
import repository.PrefixRepository
import uistate.UiState
import uistate.currentData
import uistate.setLoading
import uistate.showError
import uistate.updateData
import telephony.TelephonyRepository
import util.PermissionUtil
import util.SimCardUtil
import com.brimevik.qcontact.entity.contentProvider.contactItem.MeetInterface

class CallLogDataViewModel(
    private val callLogRepository: CallLogRepository,
    private val prefixExcludeRepository: PrefixExcludeRepository,
    private val telephonyRepository: TelephonyRepository,
    val prefixRepository: PrefixRepository,
) : ViewModel() {
    /**
     * callLogData stays null until the first load, so "not loaded yet" can be told apart from an
     * empty call log.
     */
    data class ViewState(
        val callLogData: List<CallLogData>? = null,
        val callLogSupportData: Map<String, ContactData> = emptyMap(),
        var prefixList: List<Prefix> = emptyList(),
        var prefixExcludeList: List<PrefixExcludeItem> = emptyList(),
        var subscriptionList: List<SubscriptionItem> = ArrayList(),
        var missedCallCount: Int = 0,
    )

    /**
     * Long.MAX_VALUE means no load has finished yet, and refreshIfChanged does nothing while it
     * holds.
     */
    private var lastUpdateTime: Long = Long.MAX_VALUE
    private val uiState: MutableStateFlow<UiState<ViewState>> =
        MutableStateFlow(
            UiState(
                data = ViewState(),
            ),
        )
    val uiStateFlow: StateFlow<UiState<ViewState>> = uiState

    /**
     * Before any fetch has set lastUpdateTime this does nothing, so the first load must come from
     * fetchAsync, fetch or fetchCallLog. After that, it reloads through fetchAsync only when the
     * repository's time differs from the one recorded.
     */
    fun refreshIfChanged(forceRefresh: Boolean) {
        if (lastUpdateTime != Long.MAX_VALUE) {
            val lut = callLogRepository.getLastUpdateTime(forceRefresh)
            if (lastUpdateTime != lut) {
                fetchAsync(forceRefresh)
            }
        }
    }

    /**
     * Turns every phone entry of every contact into one ContactData, keyed by getKey().
     * associateByTo keeps the last entry when two keys are the same. For example, a contact with
     * one Meet-type and one plain number gives two ContactData: the Meet one uses normalizedNumber
     * and the plain one uses number. The avatar is rendered again for each phone entry.
     */
    fun buildContactMap(
        context: Context,
        contactListData: List<ContactData2>,
        slotNumber: Int,
    ): Map<String, ContactData> =
        contactListData
            .flatMapTo(mutableListOf()) { contact ->
                contact.phone
                    .filter { it.mime_type == MeetInterface.MIME_TYPE }
                    .let { contactForOptiBand ->
                        contact.phone.map { phoneNumber ->
                            ContactData(
                                contactId = contact.contactId,
                                lookUpKey = contact.lookUpKey,
                                phone =
                                    if (phoneNumber.mime_type == MeetInterface.MIME_TYPE) {
                                        phoneNumber.normalizedNumber
                                    } else {
                                        phoneNumber.number
                                    },
                                thumbnail = contact.thumbnail?.let { t -> AvatarRenderer.render(context, t, slotNumber) },
                                name = contact.name,
                                star = contact.star,
                                label = phoneNumber.getLabel(context),
                            ).also { c ->
                                // Flag entries whose number also appears among the contact's Meet entries
                                if (contactForOptiBand.any { it.number == phoneNumber.number }) c.setInCallList(true)
                            }
                        }
                    }
            }.associateByTo(HashMap<String, ContactData>()) { it.getKey() }

    /**
     * Ignored while another load is running. After a successful delete, the list is reloaded with
     * refresh set to true so it no longer shows the removed entries.
     */
    fun deleteCallLog(vararg logIds: Int) {
        // A call made while loading is dropped without any signal to the caller.
        if (uiState.value.isLoading) return
        uiState.setLoading()
        viewModelScope.launch(DeleteErrorHandler(this)) {
            // Deletes one at a time. If one throws, the remaining ids and the reload are skipped
            // and DeleteErrorHandler shows the error.
            logIds.forEach { callLogRepository.deleteCallLog(it) }
            fetch(true)
        }
    }

    /**
     * Replaces only callLogData and missedCallCount and keeps all other fields of the current
     * state. lastUpdateTime is read after the state update, so refreshIfChanged compares against
     * the time of this load.
     */
    suspend fun fetch(refresh: Boolean) {
        val callLogDataList =
            callLogRepository.getCallLogs()
                .map { CallLogMapper.map(it) }

        uiState.updateData(uiState.currentData().copy(
                callLogData = callLogDataList,
                // type 3 is a missed call
                missedCallCount = callLogDataList.count { it.new == 1 && it.type == 3 },
            ),
        )
        lastUpdateTime = callLogRepository.getLastUpdateTime(refresh)
    }

    fun fetchAsync(refresh: Boolean) {
        if (uiState.value.isLoading) return
        uiState.setLoading()
        viewModelScope.launch(FetchAsyncErrorHandler(this)) {
            fetch(refresh)
        }
    }

    /**
     * When refresh is false this does nothing, not even read the cached state.
     */
    fun fetchCallLog(
        context: Context,
        contactListData: List<ContactData2>,
        refresh: Boolean,
    ) {
        if (refresh) {
            if (uiState.value.isLoading) return
            uiState.setLoading()
            viewModelScope.launch(FetchCallLogErrorHandler(this)) {
                val callLogDataList =
                    callLogRepository.getCallLogs()
                        .map { CallLogMapper.map(it) }
                // The snapshot is taken before the contact map, SIM list and prefixes are built.
                // Any field not set in the copy below keeps its value from this snapshot.
                val state = uiState.currentData()
                val callLogSupportData =
                    buildContactMap(context, contactListData, SimCardUtil.getSimSlotCount(context))
                // type 3 is a missed call
                val missedCallCount = callLogDataList.count { it.new == 1 && it.type == 3 }
                // Without the permission the SIM list is empty and no telephony query is made.
                val subscriptionList =
                    if (PermissionUtil.hasPermission(context)) {
                        telephonyRepository.getSimList().map { SimMapper.map(it, context) }
                    } else {
                        ArrayList()
                    }

                uiState.updateData(state.copy(
                        callLogData = callLogDataList,
                        callLogSupportData = callLogSupportData,
                        prefixList = prefixRepository.getAll().map { PrefixMapper.toPrefix(it) },
                        prefixExcludeList =
                            prefixExcludeRepository.getAll().map { PrefixExcludeMapper.toItem(it) },
                        subscriptionList = subscriptionList,
                        missedCallCount = missedCallCount,
                    ),
                )
                // Recorded last, so a failure in any step above leaves the previous time in place.
                lastUpdateTime = callLogRepository.getLastUpdateTime(refresh)
            }
        }
    }

    /**
     * Puts the message of an uncaught exception from deleteCallLog into uiState, with fixed text
     * when the message is null.
     */
    class DeleteErrorHandler(private val viewModel: CallLogDataViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(
            context: CoroutineContext,
            e: Throwable,
        ) {
            viewModel.uiState.showError(e.message ?: "Error Message Empty")
        }
    }

    /**
     * Same mapping as DeleteErrorHandler, for coroutines launched by fetchAsync.
     */
    class FetchAsyncErrorHandler(private val viewModel: CallLogDataViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(
            context: CoroutineContext,
            e: Throwable,
        ) {
            viewModel.uiState.showError(e.message ?: "Error Message Empty")
        }
    }

    /**
     * Same mapping as DeleteErrorHandler, for the full load in fetchCallLog.
     */
    class FetchCallLogErrorHandler(private val viewModel: CallLogDataViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(
            context: CoroutineContext,
            e: Throwable,
        ) {
            viewModel.uiState.showError(e.message ?: "Error Message Empty")
        }
    }
}
