/*
 * Shows a call-log list in a main-screen tab and adds a delete button while any calls are checked.
 * It takes the MainActivity from the Compose context for the shared call-log data model and the
 * reload action, and it observes vm's view state to decide when the button shows. Screens opened
 * from the list return through one launcher, and an OK result calls onClickReload.
 */
package com.brimevik.qcontact.view.main.tab

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.brimevik.qcontact.R
import com.brimevik.qcontact.view.callLog.list.ui.CallLogListScreen
import com.brimevik.qcontact.view.callLog.list.viewModel.CallLogListScreenViewModel
import com.brimevik.qcontact.view.main.MainActivity
import com.brimevik.qcontact.view.main.ReloadHistoryCallLogAction
import components.ActionFloatingButton
import util.getActivity

/**
 * A call-log tab of the main screen: the list of [vm]'s calls over the main screen's call-log
 * data; [onClickReload] after a screen it opened reports a change, [onClickDelete] for the calls
 * chosen.
 */
@Composable
fun CallLogTab(
    vm: CallLogListScreenViewModel,
    snackbarState: SnackbarHostState,
    pagerState: PagerState,
    onClickReload: () -> Unit,
    onClickDelete: () -> Unit,
) {
    // The tab must be hosted in MainActivity; any other host makes this cast fail.
    val activity = LocalContext.current.getActivity() as MainActivity
    val state by vm.viewState.collectAsState()
    // One launcher fills both launch slots of the list screen, so an OK result from either screen
    // reloads the same way; cancelled results are ignored.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) onClickReload()
    }
    Box(Modifier.fillMaxSize()) {
        CallLogListScreen(activity.callLogDataViewModel, vm, launcher, launcher, ReloadHistoryCallLogAction(activity))
        // The button shows only while at least one call is checked; the deletion itself is left to
        // onClickDelete.
        if (state.data.checked.isNotEmpty()) {
            ActionFloatingButton(Modifier.align(Alignment.BottomStart).padding(16.dp), Icons.Filled.Delete,
                activity.getString(R.string.button_delete), onClickDelete)
        }
    }
}
