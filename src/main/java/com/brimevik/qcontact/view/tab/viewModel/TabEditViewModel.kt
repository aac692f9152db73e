/*
 * Holds the editable tab list for a tab customisation screen, plus the tab and dialog flag used
 * while changing a tab's picture. Creating the model starts a load through fetchAsync, and fetch
 * replaces the list with tabs loaded from TabDataSource. Swaps, updates and selections rewrite the
 * list in state. saveTabs persists the current list and can reload it afterwards. Loads and saves
 * set loading first and skip when already loading. Failures in their coroutines reach showError
 * through the two error handler classes.
 */
package com.brimevik.qcontact.view.tab.viewModel

import android.content.ContentResolver
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import datasource.TabDataSource
import image.AvatarRenderer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.TabItem
import model.toTabItem
import uistate.UiState
import uistate.currentData
import uistate.updateData
import uistate.showError
import uistate.setLoading
import java.io.IOException

class TabEditViewModel(
    private val tabDataSource: TabDataSource,
    private val contentResolver: ContentResolver
) : ViewModel() {

    /**
     * selectedItem is the tab that picture changes apply to; fetch clears it.
     */
    data class TabEditListViewState(
        val data: List<TabItem> = listOf(),
        val pictureDialogOpen: Boolean = false,
        var selectedItem: TabItem? = null
    )

    /**
     * Internal so the error handlers can post errors into it; state exposes the same flow
     * read-only.
     */
    internal val mutableState = MutableStateFlow(UiState(data = TabEditListViewState()))
    val state: StateFlow<UiState<TabEditListViewState>> = mutableState

    fun openPictureDialogFor(groupOrder: TabItem) {
        mutableState.updateData(mutableState.currentData().copy(
            data = mutableState.currentData().data,
            pictureDialogOpen = true,
            selectedItem = groupOrder
        ))
    }

    fun saveTabs(refreshAfterSave: Boolean = false) {
        // A call made while a load or save is still running does nothing, so saves cannot overlap.
        if (mutableState.value.isLoading) {
            // prevent from double fetch
        } else {
            mutableState.setLoading()
            viewModelScope.launch(
                TabUpdateErrorHandler(model = this@TabEditViewModel)
            ) {
                val currentTabs = mutableState.currentData().data
                tabDataSource.saveTabs(currentTabs)
                if (refreshAfterSave) {
                    // Reloading also closes the picture dialog and clears the selection.
                    fetch()
                } else {
                    mutableState.updateData(mutableState.currentData())
                }
            }
        }
    }

    fun clearPictureAndSave() {
        mutableState.currentData().let {
            // Changes the selected item object in place rather than through copy before saving.
            it.selectedItem?.picture = null
        }
        saveTabs(true)
    }

    fun setPictureDialogOpen(open: Boolean) {
        if (open) {
            mutableState.updateData(mutableState.currentData().copy(
                pictureDialogOpen = false,
                selectedItem = null
            ))
        } else {
            mutableState.updateData(mutableState.currentData().copy(pictureDialogOpen = false))
        }
    }

    suspend fun fetch() {

        // Only loadTabs runs on the IO dispatcher; the state update runs back in the caller's
        // context.
        val tabs = withContext(Dispatchers.IO) {
            tabDataSource.loadTabs()
        }

        mutableState.updateData(mutableState.currentData().copy(
            data = tabs.map { it.toTabItem() },
            pictureDialogOpen = false,
            selectedItem = null
        ))

    }

    private fun fetchAsync() {
        // Same guard as saveTabs, so init and saves never launch alongside each other.
        if (mutableState.value.isLoading) {
            // prevent from double fetch
        } else {
            mutableState.setLoading()
            viewModelScope.launch(
                TabFetchErrorHandler(model = this@TabEditViewModel)
            ) {
                fetch()
            }
        }
    }

    fun onImagePicked(uri: Uri?) {
        val selectedItem = mutableState.currentData().selectedItem
        if (uri != null && selectedItem != null) {
            try {
                // IOException from loading or compressing the bitmap is caught below and shown as
                // an error instead of saving.
                val bitmap = AvatarRenderer.loadBitmap(contentResolver, uri)
                selectedItem.picture = AvatarRenderer.compress(bitmap, 100)
                saveTabs(refreshAfterSave = true)
            } catch (e: IOException) {
                // avatar loading & resizing failed
                mutableState.showError("image picking failed because ${e.message}")
            }
        } else {
            // Also reached when a uri arrived but no tab is selected, with the same message.
            mutableState.showError("image picker gave us a null image.")
        }
    }

    init {
        fetchAsync()
    }

    fun swapOrder(from: Int, to: Int) {
        val oldOrder = mutableState.currentData().data
        val newOrder: MutableList<TabItem> = oldOrder.toMutableList()
        // For order_ids [5, 6, 7], swapOrder(0, 2) puts the old third item first with order_id 5
        // and the old first item last with order_id 7. apply changes the original item objects
        // too.
        val fromId = oldOrder[from].order_id
        val toId = oldOrder[to].order_id
        newOrder[from] = oldOrder[to].apply { order_id = fromId }
        newOrder[to] = oldOrder[from].apply { order_id = toId }
        mutableState.updateData(mutableState.currentData().copy(data = newOrder))
    }

    fun reset() {
        // Unlike saveTabs and fetchAsync, this does not check isLoading first.
        mutableState.setLoading()
        viewModelScope.launch(
            TabFetchErrorHandler(model = this@TabEditViewModel)
        ) {
            withContext(Dispatchers.IO) {
                tabDataSource.resetTabs()
            }
            fetch()
        }
    }

    /** Puts the changed tab (shown or not) in the place of the one with its id. */
    fun updateItem(item: TabItem) {
        // Each item with a matching id is replaced; with no match the list stays the same.
        mutableState.updateData(mutableState.currentData().copy(data = mutableState.currentData().data.map { if (it.id == item.id) item else it }))
    }

    fun selectItemAt(position: Int) {
        // Rebuilds every item with only the one at position selected; a position out of range
        // leaves none selected.
        mutableState.updateData(mutableState.currentData().copy(data = mutableState.currentData().data.mapIndexed { index, item ->
            item.copy(selected = position == index).also {
                // id and icon are set again from the original item, so the copy keeps them.
                it.id = item.id
                it.icon = item.icon
            }
        }.toList()))
    }
}
