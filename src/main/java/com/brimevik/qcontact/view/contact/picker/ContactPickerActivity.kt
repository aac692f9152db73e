/*
 * Shows the selected account's contacts as a pickable list and returns the chosen contact's email
 * row as the activity result. On create it checks for the contacts, accounts and phone permissions
 * through the dispatcher extension. When they are granted it has the view model load the contacts,
 * and when any is refused it closes. The Compose UI collects the view model's state flow. It shows
 * a spinner while loading and the list once loaded, and a tap hands the contact's first email to
 * the view model, which sets the result and finishes.
 */
package com.brimevik.qcontact.view.contact.picker

import android.Manifest
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import appbar.Toolbar
import com.brimevik.qcontact.R
import com.brimevik.qcontact.view.contact.list.ui.ContactList
import common.BaseActivity
import components.ValaScaffold
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions
import uistate.UiState
import util.SimCardUtil
import util.WindowUtil

@RuntimePermissions
class ContactPickerActivity : BaseActivity() {

    private val viewModel by viewModels<ContactPickerActivityViewModel>()

    @NeedsPermission(
        Manifest.permission.READ_CONTACTS,
        Manifest.permission.WRITE_CONTACTS,
        Manifest.permission.GET_ACCOUNTS,
        Manifest.permission.CALL_PHONE,
    )
    /**
     * Runs only once all four permissions are held; the result of SimCardUtil.isDoubleSimCard
     * becomes the onlyDefault flag that shapes each contact's data and the sort order.
     */
    internal fun fetchEmail() {
        viewModel.fetchEmail(SimCardUtil.isDoubleSimCard(this))
    }

    @OnPermissionDenied(
        Manifest.permission.READ_CONTACTS,
        Manifest.permission.WRITE_CONTACTS,
        Manifest.permission.GET_ACCOUNTS,
        Manifest.permission.CALL_PHONE,
    )
    /**
     * Reached when the permission result is not fully granted; finishing without setResult leaves
     * the caller with RESULT_CANCELED.
     */
    internal fun deniedPermission() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        WindowUtil.transparentNavigationBar(this)
        super.onCreate(savedInstanceState)
        // The load or permission request starts before setContent; the state flow keeps its latest
        // value, so the UI picks it up when it begins collecting.
        fetchEmailWithPermissionCheck()
        setContent {
            val state = viewModel.state.collectAsState()
            ValaScaffold(
                state = state.value,
                topBar = {
                    Toolbar(
                        title = state.value.data.titleText,
                        isDarkIcons = SimCardUtil.useDarkIcons(LocalContext.current),
                    )
                }
            ) {
                Screen(state.value)
            }
        }
        // The title is set after composition is scheduled; the toolbar reads it from the state
        // flow, so it appears on the next recomposition.
        viewModel.setTitle(getString(R.string.title_picker))
    }

    @Composable
    private fun Screen(state: UiState<ContactPickerActivityViewModel.ViewState>) {
        if (!state.isLoading) {
            // Composed only after loading ends; each item needs at least one email, because the
            // click takes email.first().
            ContactList(
                modifier = Modifier,
                contactList = state.data.contactListData,
                onItemClick = { data ->
                    viewModel.selectContact(this, data.email.first())
                },
            )
        }
        AnimatedVisibility(
            visible = state.isLoading,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            CircularProgressIndicator()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The two-argument call resolves to the dispatcher extension, which turns the fetch-email
        // request code into fetchEmail or deniedPermission.
        onRequestPermissionsResult(requestCode, grantResults)
    }

}
