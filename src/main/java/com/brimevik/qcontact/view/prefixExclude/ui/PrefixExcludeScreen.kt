/*
 * Shows the prefix-exclude list inside SettingScaffold, with content from
 * PrefixExcludeScreenViewModel and scaffold appearance from SettingActivityViewModel. Taps on the
 * floating button or a row go to the view model, which fills editData. The dialog's save, delete
 * and dismiss callbacks go back to the same view model. While state.isLoading is true the list is
 * left out and a centred spinner fades in. On each ON_RESUME a lifecycle observer writes this
 * screen's title and one menu entry into the shared toolbar state.
 */
package com.brimevik.qcontact.view.prefixExclude.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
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

import com.brimevik.qcontact.R
import com.brimevik.qcontact.view.prefixExclude.PrefixExcludeScreenViewModel
import com.brimevik.qcontact.view.settings.SettingActivityViewModel

import component.SettingScaffold
import toolbar.ToolbarMenuButton
import widget.RefreshActionButton

import model.PrefixExcludeItem


@Composable
fun PrefixExcludeScreen(
    viewModel: PrefixExcludeScreenViewModel,
    themeViewModel: SettingActivityViewModel
) {
    val context = LocalContext.current
    // collectAsState recomposes on every emission, so the list, spinner and dialog follow the
    // latest state.
    val state by viewModel.state.collectAsState()
    val themeState by themeViewModel.getState().collectAsState()

    SettingScaffold(
        state = state,
        activityState = themeState,
        floatingActionButton = {
            RefreshActionButton(state.isLoading, Icons.Default.Add) {
                viewModel.openEditDialog()
            }
        }
    ) {
        if (!state.isLoading) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopCenter
            ) {
                LazyColumn {
                    // Rows are keyed by item.id so they keep their identity when items are added
                    // or removed. Ids must be unique, because LazyColumn throws on duplicate keys.
                    items(state.data.data, key = { item -> item.id }) {
                        PrefixExcludeRow(
                            it,
                            object : PrefixExcludeRowListener {
                                override fun onClick(prefixExclude: PrefixExcludeItem) {
                                    viewModel.startEdit(prefixExclude)
                                }
                            }
                        )
                    }
                }
            }
        }

        // This block is independent of the if above. The list vanishes at once, while the spinner
        // fades in and out.
        AnimatedVisibility(
            visible = state.isLoading,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Box(modifier = Modifier.fillMaxSize()) {
                Column(modifier = Modifier.align(Alignment.Center)) {
                    CircularProgressIndicator()
                }
            }
        }

        // The dialog is shown while an item is selected
        val detail = state.data.editData
        if (detail != null) {
            // The whole list is passed along with the edited item, and the open flag comes from
            // editDialogOpen rather than from editData being present.
            PrefixExcludeDialog(
                state.data.editDialogOpen,
                detail,
                state.data.data,
                object : PrefixExcludeDialogListener {
                    override fun onSave(value: PrefixExcludeItem) {
                        viewModel.update(value)
                    }

                    override fun onDelete(value: PrefixExcludeItem) {
                        viewModel.delete(value)
                    }

                    override fun onDismiss() {
                        viewModel.closeEditDialog()
                    }
                }
            )
        }
    }

    // The observer is keyed only on viewModel, so context and themeViewModel are captured from the
    // composition that first built it for that key.
    val listener = remember(viewModel) {
        LifecycleEventObserver { _: LifecycleOwner, event: Lifecycle.Event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // This runs on every resume. Returning here therefore restores this screen's
                    // title and menu after another screen changed the shared toolbar.
                    themeViewModel.setToolbarButtons(
                        emptyList(),
                        listOf(
                            ToolbarMenuButton(
                                context.getString(R.string.prefix_exclude_preset_load)
                            ) {
                                viewModel.clearDefaultPreset()
                            }
                        )
                    )
                    themeViewModel.setTitle(context.getString(R.string.title_prefix_exclude_list))
                }
                else -> {}
            }
        }
    }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    DisposableEffect(lifecycle) {
        // A newly added observer receives events up to the current state. If the lifecycle is
        // already resumed, ON_RESUME fires at once and the toolbar is set on first composition.
        lifecycle.addObserver(listener)
        // Removing the observer when the effect leaves composition or the lifecycle changes stops
        // a stale screen from rewriting the toolbar.
        onDispose { lifecycle.removeObserver(listener) }
    }
}
