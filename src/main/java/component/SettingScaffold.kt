package component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import uistate.UiState

/**
 * A settings screen's frame inside the settings activity (whose top bar and background stand
 * around it): its own buttons above its content, its floating button, and the screen's or the
 * activity's error as a snackbar.
 */
@Composable
fun <T, A> SettingScaffold(
    state: UiState<T>,
    activityState: UiState<A>,
    topBar: @Composable () -> Unit = {},
    floatingActionButton: @Composable () -> Unit = {},
    content: @Composable () -> Unit,
) {
    val snackbarHost = remember { SnackbarHostState() }
    LaunchedEffect(state.error) { state.error?.let { snackbarHost.showSnackbar(it) } }
    LaunchedEffect(activityState.error) { activityState.error?.let { snackbarHost.showSnackbar(it) } }
    Box(Modifier.fillMaxSize()) {
        Column {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) { topBar() }
            Box { content() }
        }
        Box(Modifier.align(Alignment.BottomEnd).padding(16.dp)) { floatingActionButton() }
        SnackbarHost(snackbarHost, Modifier.align(Alignment.BottomCenter))
    }
}
