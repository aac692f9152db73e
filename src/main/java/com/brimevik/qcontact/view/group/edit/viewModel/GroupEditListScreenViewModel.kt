/*
 * Holds the group editing screen's state in one MutableStateFlow and changes it by writing copies
 * of GroupListViewState. Lists are read through GroupOrderUseCase, while create, update and delete
 * go to GroupRepository and are followed by a reload. Each background job runs in viewModelScope
 * with its own exception handler, which either shows an error or writes the current data back.
 * Load, update, delete and persistOrder do nothing while the state is loading.
 */
package com.brimevik.qcontact.view.group.edit.viewModel

import account.AccountRepository
import android.content.ContentResolver
import android.content.res.Resources
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brimevik.qcontact.R
import grouprepo.GroupRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import model.AccountItem
import model.GroupOrder
import model.toAccountItem
import model.toRequest
import uistate.UiState
import uistate.currentData
import uistate.setLoading
import uistate.showError
import uistate.updateData
import usecase.GroupOrderUseCase
import image.AvatarRenderer
import util.Debug
import java.io.IOException

class GroupEditListScreenViewModel(
    private val groupOrderUseCase: GroupOrderUseCase,
    private val groupRepository: GroupRepository,
    private val accountRepository: AccountRepository,
    private val contentResolver: ContentResolver,
) : ViewModel() {

    /**
     * FetchErrorHandler writes to this directly, while the screen reads only the read-only state
     * below.
     */
    internal val uiState = MutableStateFlow(UiState(data = GroupListViewState()))
    val state: StateFlow<UiState<GroupListViewState>> = uiState
    /**
     * Set inside update and read right after the write, to decide whether Debug.refresh() runs.
     */
    private var needsRefresh = false

    init {
        this.load()
    }

    private suspend fun fetch() {
        // Replaces only the group list, so the dialog flags and the selection are kept.
        uiState.updateData(uiState.currentData().copy(data = groupOrderUseCase.getGroupOrders()))
    }

    fun load() {
        // Skips a second fetch while one is running; setLoading comes before launch so the flag is
        // already set when load returns.
        if (!uiState.value.isLoading) {
            uiState.setLoading()
            viewModelScope.launch(FetchErrorHandler(CoroutineExceptionHandler, this)) {
                fetch()
            }
        }
    }

    fun update(groupOrder: GroupOrder) {
        clearDialogs()
        if (!uiState.value.isLoading) {
            // Update does not set loading itself; a failure goes to UpdateErrorHandler, which
            // shows the exception message.
            viewModelScope.launch(UpdateErrorHandler(CoroutineExceptionHandler, this)) {
                needsRefresh = Debug.isEnabled()
                val req = toRequest(groupOrder)
                // A group with an id is updated and one without an id is created.
                when (groupOrder.hasId()) {
                    true -> groupRepository.update(req)
                    else -> groupRepository.create(req)
                }

                if (needsRefresh) {
                    Debug.refresh()
                }

                uiState.updateData(uiState.currentData())
                load()
            }
        }
    }

    fun save(resources: Resources, groupOrder: GroupOrder?) {
        viewModelScope.launch(EditDataErrorHandler(CoroutineExceptionHandler, this)) {
            // Accounts are fetched on every call, and an empty list stops the call before any
            // dialog opens.
            val accountList = accountRepository.getAccounts().map { toAccountItem(it) }

            when {
                accountList.isEmpty() -> {
                    showError(resources.getString(R.string.noAccountsAvailable))
                }
                groupOrder == null -> {
                    uiState.updateData(
                        uiState.currentData().copy(
                            accountList = accountList,
                            editDialogOpen = true,
                            selectedItem = GroupOrder() // New group
                        )
                    )
                }
                // An existing group needs a picture and then a non-empty name before the dialog
                // opens.
                groupOrder.hasPicture() -> {
                    if (TextUtils.isEmpty(groupOrder.name)) {
                        showError(resources.getString(R.string.pleaseEnterTheGroupName))
                    } else {
                        uiState.updateData(
                            uiState.currentData().copy(
                                accountList = accountList,
                                editDialogOpen = true,
                                selectedItem = groupOrder // Existing group
                            )
                        )
                    }
                }
                else -> {
                    showError(resources.getString(R.string.picturesMustBeUploadedFirst))
                }
            }
        }
    }

    fun onImagePicked(resources: Resources, uri: Uri?) {
        val editingItem = uiState.currentData().selectedItem
        // A null uri or no selected group shows an error and changes nothing.
        if (uri == null || editingItem == null) {
            showError("image picker gave us a null image.")
        } else {
            try {
                val bitmap = AvatarRenderer.loadBitmap(contentResolver, uri)
                editingItem.setPicture(resources, AvatarRenderer.compress(bitmap, 100))
                // Reload is true, so the list is fetched again after the picture is stored; only
                // IOException is caught here.
                persistOrder(true)
            } catch (e: IOException) {
                showError("image picking failed because " + e.message)
            }
        }
    }

    fun moveItem(from: Int, to: Int) {
        val list = uiState.currentData().data.toMutableList()
        // Both ids are read before the swap, and apply changes the GroupOrder objects in place.
        // Example: from 0 with id 3 and to 2 with id 7 puts the old item 2 at index 0 with id 3,
        // and the old item 0 at index 2 with id 7.
        val fromID = uiState.currentData().data[from].order_id
        val toID = uiState.currentData().data[to].order_id
        list[from] = uiState.currentData().data[to].apply { order_id = fromID }
        list[to] = uiState.currentData().data[from].apply { order_id = toID }

        uiState.updateData(uiState.currentData().copy(data = list))
    }

    fun persistOrder(reload: Boolean = false) {
        if (!uiState.value.isLoading) {
            viewModelScope.launch(PersistOrderErrorHandler(CoroutineExceptionHandler, this)) {
                // Renumbers in place by the current order_id: ids 5, 2, 9 become 1, 0, 2, so gaps
                // close while the list keeps its order.
                uiState.currentData().data.sortedWith(OrderComparator()).forEachIndexed { i, group ->
                    group.order_id = i
                }

                groupOrderUseCase.reorder(uiState.currentData().data)
                if (reload) {
                    this@GroupEditListScreenViewModel.load()
                }
            }
        }
    }

    fun removePicture() {
        // Does nothing to the picture when no group is selected, but the order is still saved and
        // reloaded.
        uiState.currentData().selectedItem?.clearPicture()
        setPictureDialogOpen()
        persistOrder(true)
    }

    fun delete(groupOrder: GroupOrder) {
        clearDialogs()
        if (!uiState.value.isLoading) {
            // Unlike update, delete marks the state as loading before launch, and the fetch
            // afterwards replaces the list.
            uiState.setLoading()
            viewModelScope.launch(FetchErrorHandler(CoroutineExceptionHandler, this)) {
                groupRepository.delete(toRequest(groupOrder))
                fetch()
            }
        }
    }

    fun setPictureDialogOpen(open: Boolean = true) {
        if (open) {
            uiState.updateData(
                uiState.currentData().copy(
                    pictureDialogOpen = false,
                    selectedItem = null
                )
            )
        } else {
            uiState.updateData(
                uiState.currentData().copy(
                    pictureDialogOpen = false
                )
            )
        }
    }

    fun clearDialogs() {
        uiState.updateData(
            uiState.currentData().copy(
                editDialogOpen = false,
                selectedItem = null
            )
        )
    }

    fun openEditDialog(groupOrder: GroupOrder) {
        uiState.updateData(
            uiState.currentData().copy(
                pictureDialogOpen = true,
                selectedItem = groupOrder
            )
        )
    }

    fun showError(error: String?) {
        // A null message is dropped and the state is left unchanged.
        error?.let { setError(Exception(it)) }
    }

    fun setError(e: Exception) {
        // Every error message from this class and its handlers reaches the state here.
        uiState.showError(e.message ?: e.toString())
    }

    /**
     * Only selectedItem is a var; every other change is written as a copy through updateData.
     */
    data class GroupListViewState(
        val data: List<GroupOrder> = emptyList(),
        val accountList: List<AccountItem> = emptyList(),
        val editDialogOpen: Boolean = false,
        val pictureDialogOpen: Boolean = false,
        var selectedItem: GroupOrder? = null,
    )
}
