/*
 * Wraps Material3 Scaffold, passes every slot through, and shows the UiState's error as a snackbar
 * on the given host. The content box is already padded by the scaffold's insets and still receives
 * them, so content that applies them again is inset twice.
 */
package components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import uistate.UiState

/**
 * A screen's frame: its top bar over its content, which it keeps clear of the bars, its bottom bar
 * and floating button, with the state's error shown as a snackbar.
 */
@Composable
fun <T> ValaScaffold(
    state: UiState<T>,
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    floatingActionButton: @Composable () -> Unit = {},
    floatingActionButtonPosition: FabPosition = FabPosition.End,
    snackbarHost: SnackbarHostState = remember { SnackbarHostState() },
    snackbarModifier: Modifier = Modifier,
    content: @Composable (PaddingValues) -> Unit,
) {
    // Keyed on the error, the effect runs again only when the message changes; a null error shows
    // nothing, and an equal message set again is not shown twice.
    LaunchedEffect(state.error) {
        state.error?.let { snackbarHost.showSnackbar(it) }
    }
    Scaffold(
        modifier = modifier,
        topBar = topBar,
        bottomBar = bottomBar,
        floatingActionButton = floatingActionButton,
        floatingActionButtonPosition = floatingActionButtonPosition,
        snackbarHost = { SnackbarHost(snackbarHost, snackbarModifier) },
    ) { padding ->
        Box(Modifier.padding(padding)) { content(padding) }
    }
}
