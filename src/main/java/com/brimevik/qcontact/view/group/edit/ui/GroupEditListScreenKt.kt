/*
 * Shows the groups as a drag-to-reorder list, with dialogs for editing a group and choosing a
 * picture, and a spinner while loading. It reads two view-model state flows and sends every user
 * action (add, drag, edit, remove, dialog buttons) to GroupEditListScreenViewModel, whose next
 * state redraws the screen. The list and dialogs are built only when loading is false. A lifecycle
 * observer saves the order on pause and sets up the toolbar and title on resume.
 */
package com.brimevik.qcontact.view.group.edit.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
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

import com.brimevik.qcontact.R
import com.brimevik.qcontact.view.group.edit.viewModel.GroupEditListScreenViewModel
import com.brimevik.qcontact.view.settings.SettingActivityViewModel

import component.SettingScaffold
import dialog.ConfirmDialog
import dialog.ConfirmDialogState
import widget.RefreshActionButton

import model.GroupOrder

import org.burnoutcrew.reorderable.ReorderableItem
import org.burnoutcrew.reorderable.detectReorderAfterLongPress
import org.burnoutcrew.reorderable.rememberReorderableLazyListState
import org.burnoutcrew.reorderable.reorderable


import theme.LocalAppColors

/**
 * showGallery runs only from the picture dialog's confirm button, after that dialog's flag is
 * cleared.
 */
@Composable
fun GroupEditListScreen(
    viewModel: GroupEditListScreenViewModel,
    themeViewModel: SettingActivityViewModel,
    showGallery: () -> Unit,
) {
    val context = LocalContext.current
    // Each collectAsState recomposes the screen when its flow emits; state.data carries the group
    // list, the selected item and the dialog flags.
    val state by viewModel.state.collectAsState()
    val themeState by themeViewModel.getState().collectAsState()
    // The add button calls save with a null group, while onItemEdit passes the tapped group.
    SettingScaffold(
        state = state,
        activityState = themeState,
        topBar = {
            RefreshActionButton(
                state.isLoading,
                Icons.Filled.Add,
            ) { viewModel.save(context.resources, null) }
        },
    ) {
        if (!state.isLoading) {
            // The reorder state is remembered inside the loading check, so it is dropped and
            // recreated each time loading ends. onMove gets list positions, and the list holds
            // only state.data.data rows, so dragging the third row to the top calls moveItem(2,
            // 0).
            val reorderState = rememberReorderableLazyListState(
                onMove = { from, to -> viewModel.moveItem(from.index, to.index) },
            )

            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopCenter
            ) {
                LazyColumn(
                    modifier = Modifier
                        .reorderable(reorderState)
                        .detectReorderAfterLongPress(reorderState),
                    state = reorderState.listState,
                ) {
                    // The key joins id, name and order_id, so a rename or reorder gives the row a
                    // new key. ReorderableItem must get the same string, or the drag loses its
                    // row. LazyColumn throws if two rows share a key.
                    itemsIndexed(
                        items = state.data.data,
                        key = { _, group -> "${group.id}-${group.name}-${group.order_id}" }
                    ) { _, group ->
                        ReorderableItem(
                            reorderState,
                            key = "${group.id}-${group.name}-${group.order_id}",
                        ) { isDragging ->
                            val backgroundColor = animateColorAsState(
                                LocalAppColors.current.itemBackground(isDragging)
                            )
                            // The background animates between the theme's dragging and idle colors
                            // via itemBackground(isDragging).
                            GroupEditItem(
                                modifier = Modifier.background(backgroundColor.value),
                                group = group,
                                callback = object : GroupEditItemCallback {
                                    override fun onItemEdit(data: GroupOrder) {
                                        viewModel.save(context.resources, data)
                                    }

                                    override fun onItemCancel() {
                                        // noop
                                    }

                                    // Remove does not delete here: it opens the edit dialog for
                                    // that group, and deletion happens only through the dialog's
                                    // onDelete.
                                    override fun onItemRemove(data: GroupOrder) {
                                        viewModel.openEditDialog(data)
                                    }
                                }
                            )
                        }
                    }
                }
            }
            // The dialog exists only while the edit dialog is open on a group; dismissing clears it.
            state.data.selectedItem?.takeIf { state.data.editDialogOpen }?.let { group ->
                GroupEditDialog(
                    title = context.getString(if (group.hasId()) R.string.group_rename else R.string.group_new),
                    data = group,
                    note = group.account_name,
                    callback = object : GroupEditDialogCallback {
                        // The dialog's title comes from group.hasId(): rename for a group with an
                        // id, new otherwise.
                        override fun onUpdate(data: GroupOrder) {
                            viewModel.update(data)
                        }

                        override fun onDelete(data: GroupOrder) {
                            viewModel.delete(data)
                        }

                        override fun onDismiss() {
                            viewModel.clearDialogs()
                        }
                    }
                )
            }
            // The three outcomes differ. Confirm clears the flag and then opens the gallery.
            // Dismiss calls removePicture. Cancel only clears the flag.
            ConfirmDialog(
                show = state.data.pictureDialogOpen,
                state = ConfirmDialogState(
                    context.getString(R.string.dialog_confirm_title),
                    context.getString(R.string.dialog_icon_chooser),
                    context.getString(R.string.btn_positive_answer),
                    context.getString(R.string.dialog_icon_chooser_neutral)
                ),
                confirm = {
                    viewModel.setPictureDialogOpen(false)
                    showGallery.invoke()
                },
                dismiss = { viewModel.removePicture() },
                cancel = { viewModel.setPictureDialogOpen(false) }
            )
        }
        // This sits outside the loading check, so the spinner can fade out after loading ends
        // while the list appears.
        AnimatedVisibility(
            visible = state.isLoading,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            CircularProgressIndicator()
        }
        // remember is keyed only on observerModel, so the observer keeps the theme view model and
        // context from the composition that built it until the view model changes.
        val observerModel = viewModel
        val observerThemeModel = themeViewModel
        val observerContext = context
        // Persists the order on pause and sets up the toolbar on resume
        val lifecycleObserver = remember(observerModel) {
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_PAUSE)
                    observerModel.persistOrder()
                else if (event == Lifecycle.Event.ON_RESUME) {
                    observerThemeModel.setToolbarButtons(listOf(), listOf())
                    observerThemeModel.setTitle(observerContext.getString(R.string.title_group_edit))
                }
            }
        }
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        // Keyed on the lifecycle, the effect moves the observer when the owner changes and removes
        // it when the screen leaves composition. addObserver replays events up to the current
        // state, so an already resumed owner fires ON_RESUME at once.
        DisposableEffect(lifecycle) {
            lifecycle.addObserver(lifecycleObserver)
            onDispose {
                lifecycle.removeObserver(lifecycleObserver)
            }
        }
    }
}
