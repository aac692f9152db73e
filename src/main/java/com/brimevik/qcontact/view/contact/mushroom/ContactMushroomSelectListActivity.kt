/*
 * Shows a contact list and returns a joined text selection to the caller. An injected
 * ContactDataContext is refreshed on creation, and its finished contact list is handed to the view
 * model, which builds the flat list that Screen renders. Tapping a contact, or the toolbar's
 * person button, asks the view model to open a picker sheet for that contact id. Confirming the
 * sheet sets RESULT_OK with the joined text and finishes the activity. Cancelling it only hides
 * the sheet.
 */
package com.brimevik.qcontact.view.contact.mushroom

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.asLiveData
import com.brimevik.qcontact.R
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import com.brimevik.qcontact.view.contact.list.ui.ContactList
import appbar.Toolbar
import common.BaseActivity
import components.ValaScaffold
import contact.ContactDataContext
import picker.PickerItem
import uistate.UiState
import util.EdgeToEdge
import component.ContactSelectionSheet
import component.SelectionCallback
import toolbar.ToolbarIconButton
import javax.inject.Inject

class ContactMushroomSelectListActivity : BaseActivity() {

    /**
     * Scoped to this activity by viewModels(), so its state outlives configuration changes, unlike
     * the Compose tree.
     */
    val viewModel: ContactMushroomSelectListActivityViewModel by viewModels()

    /**
     * Field-injected and read only from onCreate onward; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var dataViewModel: ContactDataContext

    companion object

    @Composable
    private fun Screen(
        dataState: UiState<ContactDataContext.State>,
        viewModelState: UiState<ContactMushroomSelectListActivityViewModel.ViewState>
    ) {
        // Only the data source's loading flag hides the list, so it stays visible while the view
        // model alone is busy.
        if (!dataState.isLoading) {
            ContactList(
                contactList = viewModelState.data.flatListData,
                onItemClick = {
                    viewModel.showPickerDialog(this@ContactMushroomSelectListActivity, it.contactId)
                }
            )
        }

        // The spinner covers both sources, so it shows if either one is still loading.
        AnimatedVisibility(
            visible = dataState.isLoading || viewModelState.isLoading,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            CircularProgressIndicator()
        }
        AnimatedVisibility(
            visible = viewModelState.data.showSelectedDialog,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // The sheet's contents come from pickerDialogState, which showPickerDialog is expected
            // to fill before showSelectedDialog turns true.
            ContactSelectionSheet(viewModelState.data.pickerDialogState, callback = object : SelectionCallback {
                // Items with null text become empty strings before joining, so the joined result
                // still has one slot per picked item.
                override fun onResult(value: List<PickerItem>) {
                    val intent = Intent()
                    // The caller receives whatever joinSelectedItems returns, under "replace_key",
                    // with RESULT_OK.
                    intent.putExtra("replace_key", viewModel.joinSelectedItems(this@ContactMushroomSelectListActivity, value.map { it.text.orEmpty() }))
                    setResult(RESULT_OK, intent)
                    finish()
                }

                // No result is set here, so the activity stays open and the user can pick another
                // contact.
                override fun onCancel() {
                    viewModel.hideSelectedDialog()
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        EdgeToEdge.enable(this)
        window.setBackgroundDrawableResource(R.color.white)
        super.onCreate(savedInstanceState)
        // Starts a fresh load; the observer below receives the resulting states.
        dataViewModel.refresh()
        dataViewModel.stateFlow.asLiveData().observe(this) { state ->
            val contacts = state.data.contacts
            // States that are still loading or carry null contacts are skipped, so the flat list
            // keeps its previous content.
            if (!state.isLoading && contacts != null) viewModel.updateFlatList(contacts)
        }
        setContent {
            // Both flows are collected here so every emission recomposes Screen with the latest
            // pair of states.
            val viewModelState by viewModel.state.collectAsState()
            val dataState by dataViewModel.stateFlow.collectAsState()
            // The scaffold's content padding is ignored, so Screen draws under the toolbar area.
            ValaScaffold(
                state = viewModelState,
                topBar = {
                    Toolbar(
                        title = getString(R.string.title_mushroom),
                        actions = listOf(
                            ToolbarIconButton(
                                icon = Icons.Filled.Person,
                                contentDescription = getString(R.string.menu_profile),
                                onClick = {
                                    // Long.MAX_VALUE - Int.MAX_VALUE: id of the user's own profile contact
                                    viewModel.showPickerDialog(this@ContactMushroomSelectListActivity, 9223372034707292160L)
                                }
                            )
                        )
                    )
                },
                content = { _ -> Screen(dataState, viewModelState) }
            )
        }
    }
}
