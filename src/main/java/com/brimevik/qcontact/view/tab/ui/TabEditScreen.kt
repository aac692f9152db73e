/*
 * Renders an editable list of tabs that can be reordered by dragging, inside the settings
 * scaffold, and reads state from both the tab view model and the settings activity. A long press
 * starts a drag, and each move goes to swapOrder; a tap selects the row and opens the icon dialog.
 * The dialog's three callbacks launch the gallery, clear the picture and save, or just close it.
 * While loading, the list is not composed and a fading progress indicator shows instead. A
 * lifecycle observer saves tabs on pause and, on resume, sets the activity title and a reset
 * toolbar button.
 */
package com.brimevik.qcontact.view.tab.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.brimevik.qcontact.R
import com.brimevik.qcontact.view.settings.SettingActivityViewModel
import com.brimevik.qcontact.view.tab.viewModel.TabEditViewModel
import component.SettingScaffold
import dialog.ConfirmDialog
import dialog.ConfirmDialogState
import model.TabItem
import toolbar.ToolbarMenuButton
import theme.LocalAppColors
import uistate.UiState
import androidx.compose.runtime.State
import org.burnoutcrew.reorderable.ReorderableItem
import org.burnoutcrew.reorderable.detectReorderAfterLongPress
import org.burnoutcrew.reorderable.rememberReorderableLazyListState
import org.burnoutcrew.reorderable.reorderable

@Composable
fun TabEditScreen(
    viewModel: TabEditViewModel,
    activityViewModel: SettingActivityViewModel,
    showGalleryWithPermissionCheck: () -> Unit
) {
    val stateFlow = viewModel.state.collectAsState()
    // Reading value here, inside composition, subscribes the screen to recompose on every new
    // state emitted by the flow.
    val state = readTabState(stateFlow)
    val stateFlowLayout = activityViewModel.getState().collectAsState()
    val stateLayout = readSettingsState(stateFlowLayout)

    val context = LocalContext.current
    SettingScaffold(state, stateLayout) {
        if (!state.isLoading) {
            // Because this is remembered inside the loading check, the reorder state leaves
            // composition while loading and is rebuilt fresh afterwards; each step of a drag calls
            // swapOrder, so the order changes incrementally rather than once on drop.
            val reorderState = rememberReorderableLazyListState(onMove = { from, to ->
                viewModel.swapOrder(from.index, to.index)
            })
            Box(modifier = Modifier.fillMaxSize()) {
                LazyColumn(
                    modifier = Modifier
                        .reorderable(reorderState)
                        .detectReorderAfterLongPress(reorderState),
                    state = reorderState.listState
                ) {
                    // Keying rows by id keeps a row's identity while it moves; ReorderableItem
                    // must use the same key, and LazyColumn rejects duplicate keys, so ids must be
                    // unique.
                    itemsIndexed(state.data.data, key = { _, item -> item.id }) { index, item ->
                        ReorderableItem(reorderState, key = item.id) { isDragging ->
                            // background follows the drag state of the row
                            val backgroundColor = animateColorAsState(
                                LocalAppColors.current.itemBackground(isDragging)
                            )
                            TabItem(
                                Modifier.background(backgroundColor.value),
                                item,
                                object : TabItemListener {
                                    override fun onClick(data: TabItem) {
                                        // Selection goes by the index captured when this row was
                                        // composed; the chosen tab's icon dialog then opens.
                                        viewModel.selectItemAt(index)
                                        // The tab is read from the view model's current list at
                                        // the captured index rather than from item, so it is
                                        // whatever sits at that position now.
                                        viewModel.openPictureDialogFor(viewModel.state.value.data.data[index])
                                    }

                                    override fun onChange(data: TabItem) {
                                        // Edits made inside the row are forwarded as a whole
                                        // TabItem to the view model.
                                        viewModel.updateItem(data)
                                    }
                                }
                            )
                        }
                    }
                }
            }
        }

        AnimatedVisibility(
            visible = state.isLoading,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            CircularProgressIndicator()
        }

        val dialogState = state.data.pictureDialogOpen
        // The first callback closes the dialog before requesting the gallery; the second leaves
        // closing to clearPictureAndSave; the third only closes.
        ConfirmDialog(
            dialogState,
            ConfirmDialogState(
                title = context.getString(R.string.dialog_confirm_title),
                text = context.getString(R.string.dialog_icon_chooser),
                confirmButton = context.getString(R.string.btn_positive_answer),
                neutralButton = context.getString(R.string.dialog_icon_chooser_neutral)
            ),
            { viewModel.setPictureDialogOpen(false); showGalleryWithPermissionCheck() },
            { viewModel.clearPictureAndSave() },
            { viewModel.setPictureDialogOpen(false) }
        )

        // Remembering keyed on the view model keeps one observer instance across recompositions,
        // which removeObserver needs to match what was added; it captures context and
        // activityViewModel from the composition that created it.
        val lifecycleObserver = remember(viewModel) {
            LifecycleEventObserver { _ , event ->
                if (event == Lifecycle.Event.ON_PAUSE) {
                    viewModel.saveTabs()
                } else if (event == Lifecycle.Event.ON_RESUME) {
                    activityViewModel
                        .setTitle(context.getString(R.string.title_tab_customize))

                    val buttons = listOf(
                        ToolbarMenuButton(
                            text = context.getString(R.string.menu_reset),
                            onClick = { viewModel.reset() }
                        )
                    )
                    // The first list is passed empty and only the reset button goes in the second.
                    activityViewModel.setToolbarButtons(emptyList(), buttons)
                }
            }
        }

        val lifecycle = LocalLifecycleOwner.current.lifecycle

        // Keyed on the lifecycle, so a new owner gets the observer moved over; adding it to an
        // already resumed lifecycle delivers ON_RESUME at once, so the title and buttons are set
        // on first show too.
        DisposableEffect(lifecycle) {
            lifecycle.addObserver(lifecycleObserver)

            onDispose { lifecycle.removeObserver(lifecycleObserver) }
        }
    }
}

/**
 * Both helpers only unwrap the collected State so the screen works with the plain UiState value.
 */
private fun readTabState(
    state: State<UiState<TabEditViewModel.TabEditListViewState>>,
) = state.value

private fun readSettingsState(
    state: State<UiState<SettingActivityViewModel.PreferenceActivityViewState>>,
) = state.value
