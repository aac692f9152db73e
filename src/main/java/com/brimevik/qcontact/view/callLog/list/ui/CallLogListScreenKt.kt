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
import cleaner.cleanCallLog
import com.brimevik.qcontact.view.callLog.list.viewModel.CallLogListScreenViewModel
import com.brimevik.qcontact.viewData.contact.CallLogDataViewModel
import component.AppText
import component.BatchOperationBottomSheet
import model.CallLogData
import scaffold.AppScaffold
import settings.LocalSettings
import util.canUpdateCallLog
import util.checkPermission
import util.dial
import util.formatNumber
import util.getActivity
import util.getSlotInfoList

@Composable
fun CallLogListScreen(
    dataViewModel: CallLogDataViewModel,
    viewModel: CallLogListScreenViewModel,
    detailActivityResult: ActivityResultLauncher<Intent>,
    dataUpdateResultLauncher: ActivityResultLauncher<Intent>,
    onPermissionRequest: () -> Unit = {},
) {
    val context = LocalContext.current
    val activity = LocalContext.current.getActivity()
    val uiState by viewModel.uiState.collectAsState()

    AppScaffold(uiState = uiState) {
        // Checked on every recomposition, so granting permission swaps the prompt for the list
        // without reopening the screen.
        if (checkPermission(context)) {
            if (!uiState.isLoading) {
                CallLogListView(
                    modifier = Modifier.fillMaxSize(),
                    listener = object : CallLogListListener {
                        override fun onOpenDetail(callLogData: CallLogData) {
                            viewModel.onOpenDetail(activity, detailActivityResult, callLogData)
                        }

                        override fun onSendSms(callLogData: CallLogData) {
                            viewModel.onSMS(activity, callLogData.number)
                        }

                        override fun onAddContact(callLogData: CallLogData) {
                            viewModel.onAddContact(dataUpdateResultLauncher, callLogData)
                        }

                        override fun onMarkRead(callLogData: CallLogData) {
                            viewModel.markAsRead(callLogData)
                        }

                        override fun onDial(callLogData: CallLogData) {
                            // With no resolvable activity, tapping dial does nothing.
                            activity?.let { dial(it, callLogData.number) }
                        }

                        override fun onDelete(callLogData: CallLogData) {
                            viewModel.onDelete(activity, detailActivityResult, callLogData)
                        }

                        override fun onViewed(callLogData: CallLogData) {
                            viewModel.worker(callLogData)
                            // Clear the "new" flag of an entry once it has been viewed
                            if (callLogData.new == 1 && canUpdateCallLog(context) && checkPermission(context)) {
                                callLogData.setNewFlag(0)
                                cleanCallLog(context)
                            }
                        }
                    },
                    settings = LocalSettings.current.resolve(LocalContext.current),
                    dataMap = uiState.viewState.itemData,
                    batchOperation = uiState.viewState.checked.size > 1,
                )

                // The bottom sheet expects lastCallLogData to be non-null whenever
                // batchOperationState is true.
                if (uiState.viewState.batchOperationState) {
                    BatchOperationBottomSheet(
                        formatNumber(uiState.viewState.prefixList, uiState.viewState.lastCallLogData!!.number),
                        uiState.viewState.lastCallLogData?.contactData?.displayName ?: "",
                        uiState.viewState.lastCallLogData!!.contactData?.phone,
                        uiState.viewState.prefixList,
                        uiState.viewState.subscriptionList,
                    ) {
                        viewModel.closeOperation()
                    }
                }
            }
            // Placed outside the not-loading branch so the spinner can still fade out after
            // loading ends.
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
            Box(
                modifier = Modifier.fillMaxSize(),
            ) {
                // Tapping the prompt defers the permission request to the caller.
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
                when (event) {
                    Lifecycle.Event.ON_CREATE -> {
                        // Observing with the owner ties the subscription to that lifecycle, so it
                        // stops on destroy without manual removal. A lifecycle that is already
                        // past CREATED still replays ON_CREATE to a newly added observer, so this
                        // runs even when the screen is composed late.
                        dataViewModel.uiState.asLiveData().observe(owner) { data ->
                            if (data.isLoading) {
                                // While the data source loads, only the loading state is passed on
                                // and bindView is not called.
                                viewModel.internalDbLoading()
                            } else {
                                // A null list leaves the current view state as it is instead of
                                // clearing it.
                                data.viewState.callLogData?.let { callLogDataList ->
                                    viewModel.bindView(
                                        activity = activity!!,
                                        callLogDataList = callLogDataList,
                                        callLogSupportDataMap = data.viewState.callLogSupportData,
                                        slotInfoList = getSlotInfoList(context),
                                        subscriptionList = data.viewState.subscriptionList,
                                        prefixList = data.viewState.prefixList,
                                        prefixExcludeList = data.viewState.prefixExcludeList,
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
    // Keyed on the lifecycle, so a new lifecycle owner gets the observer removed from the old one
    // and added to the new one.
    DisposableEffect(lifecycle) {
        lifecycle.addObserver(lifecycleObserver)

        onDispose {
            lifecycle.removeObserver(lifecycleObserver)
        }
    }
}
