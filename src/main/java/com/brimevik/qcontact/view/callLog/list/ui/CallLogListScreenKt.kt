/*
 * Shows the call log list screen by collecting the screen view model's state and choosing one of
 * three views: the list with its action listener, a fading progress indicator while loading, or a
 * tappable permission prompt. Data enters from the data view model's flow, which is observed as
 * LiveData once the lifecycle delivers ON_CREATE. Each emission is handed to the screen view model
 * through loadIfNeeded or setData, and the resulting viewState drives recomposition. The lifecycle
 * observer is remembered per screen view model and is added and removed by a DisposableEffect
 * keyed on the lifecycle.
 */
@file:JvmName("CallLogListScreenKt")

package com.brimevik.qcontact.view.callLog.list.ui

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.asLiveData
import com.brimevik.qcontact.view.callLog.list.viewModel.CallLogListScreenViewModel
import com.brimevik.qcontact.viewData.contact.CallLogDataViewModel
import component.AppText
import component.BatchOperationBottomSheet
import components.ValaScaffold
import model.CallLogData
import theme.LocalStringBundle
import util.CallLogCleaner
import util.PermissionUtil
import util.canUpdateCallLog
import util.dial
import util.formatNumber
import util.getActivity
import util.isGroupCallLog

@Composable
fun CallLogListScreen(
    dataViewModel: CallLogDataViewModel,
    viewModel: CallLogListScreenViewModel,
    detailActivityResult: ActivityResultLauncher<Intent>,
    dataUpdateResultLauncher: ActivityResultLauncher<Intent>,
    onPermissionRequest: () -> Unit = {},
) {
    val context = LocalContext.current
    // This can be null when the context wraps no Activity, so dialing is skipped through let,
    // while setData unwraps it with !!.
    val activity = LocalContext.current.getActivity()
    // Each new viewState value triggers a recomposition of the scaffold content.
    val uiState by viewModel.viewState.collectAsState()

    ValaScaffold(state = uiState) {
        // The permission check runs on every recomposition of this content and is not held in
        // state.
        if (PermissionUtil.hasCallLogPermission(context)) {
            // While loading, neither the list nor the bottom sheet is composed, so only the
            // indicator below remains.
            if (!uiState.isLoading) {
                // batchOperation is true only when more than one entry is checked: one checked
                // entry gives false, and two give true.
                CallLogListView(
                    modifier = Modifier.fillMaxSize(),
                    listener = object : CallLogListListener {
                        override fun onOpenDetail(callLogData: CallLogData) {
                            viewModel.openCallLogDetail(activity, detailActivityResult, callLogData)
                        }

                        override fun onSendSms(callLogData: CallLogData) {
                            viewModel.sendSms(activity, callLogData.number)
                        }

                        override fun onAddContact(callLogData: CallLogData) {
                            viewModel.insertContact(dataUpdateResultLauncher, callLogData)
                        }

                        override fun onMarkRead(callLogData: CallLogData) {
                            viewModel.markAsRead(callLogData)
                        }

                        override fun onDial(callLogData: CallLogData) {
                            activity?.let { dial(it, callLogData.number) }
                        }

                        override fun onDelete(callLogData: CallLogData) {
                            viewModel.onDelete(activity, detailActivityResult, callLogData)
                        }

                        // Every viewed entry goes to worker. Only entries whose new flag is 1 also
                        // have the flag cleared, and then only when the call log can be updated
                        // and permission is held. An entry with new = 0 goes through worker alone.
                        override fun onViewed(callLogData: CallLogData) {
                            viewModel.worker(callLogData)
                            // Clear the "new" flag of an entry once it has been viewed
                            if (callLogData.new == 1 && canUpdateCallLog(context) && PermissionUtil.hasCallLogPermission(context)) {
                                callLogData.setNewFlag(0)
                                // This runs only after the flag has been set to 0 on the same
                                // entry.
                                CallLogCleaner.removeCallBack(context)
                            }
                        }
                    },
                    settings = LocalStringBundle.current.resolve(LocalContext.current),
                    dataMap = uiState.data.callLogSupportData,
                    batchOperation = uiState.data.checked.size > 1,
                )

                // The bottom sheet expects selectCallItem to be non-null whenever
                // showCallDialog is true.
                if (uiState.data.showCallDialog) {
                    // The number is formatted against prefixList, and the name falls back to an
                    // empty string when the contact data or its name is null.
                    BatchOperationBottomSheet(
                        formatNumber(uiState.data.prefixList, uiState.data.selectCallItem!!.number),
                        uiState.data.selectCallItem?.contactData?.name ?: "",
                        uiState.data.selectCallItem!!.contactData?.phone,
                        uiState.data.prefixList,
                        uiState.data.subscriptionList,
                    ) {
                        // The trailing lambda of the sheet calls clearSelection.
                        viewModel.clearSelection()
                    }
                }
            }
            // This sits outside the loading check, so it stays composed and can fade out when
            // loading turns false.
            AnimatedVisibility(
                visible = uiState.isLoading,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator()
                }
            }
        } else {
            // Without call log permission, the screen shows only centred text, and tapping it
            // calls onPermissionRequest, which does nothing by default.
            Box(
                modifier = Modifier.fillMaxSize(),
            ) {
                AppText(
                    modifier = Modifier.align(Alignment.Center),
                    text = context.getString(2131951809),
                    onClickListener = {
                        onPermissionRequest()
                    }
                )
            }
        }
    }

    // Starts observing the call log data once the lifecycle reaches ON_CREATE
    val lifecycleObserver = remember(viewModel) {
        object : LifecycleEventObserver {
            override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
                // Only ON_CREATE starts observation, and every other event falls through to the
                // empty branch.
                when (event) {
                    Lifecycle.Event.ON_CREATE -> {
                        // LiveData bound to the owner delivers values only while the owner is at
                        // least STARTED and drops the observer when the owner is destroyed.
                        dataViewModel.uiStateFlow.asLiveData().observe(owner) { data ->
                            if (data.isLoading) {
                                // While the data source loads, only the loading state is passed on
                                // and setData is not called.
                                viewModel.loadIfNeeded()
                            } else {
                                // When callLogData is null, setData is skipped and the screen
                                // keeps its previous data.
                                data.data.callLogData?.let { callLogDataList ->
                                    viewModel.setData(
                                        context = activity!!,
                                        callLogData = callLogDataList,
                                        supportDataMap = data.data.callLogSupportData,
                                        duplication = context.isGroupCallLog(),
                                        subscriptionList = data.data.subscriptionList.toMutableList(),
                                        prefixList = data.data.prefixList,
                                        prefixExcludeList = data.data.prefixExcludeList,
                                    )
                                }
                            }
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // LifecycleRegistry replays the events up to the current state to a newly added observer, so
    // ON_CREATE still arrives when composition happens after the owner was created. onDispose
    // detaches the observer when the lifecycle key changes or the composable leaves composition.
    DisposableEffect(lifecycle) {
        lifecycle.addObserver(lifecycleObserver)

        onDispose {
            lifecycle.removeObserver(lifecycleObserver)
        }
    }
}
