/*
 * Shows the starred contact list from the view model's state and opens contact details through a
 * result launcher. While loading, only a fading progress spinner shows. When the state asks for
 * it, a call dialog opens for the selected contact. A lifecycle observer starts the data fetch on
 * ON_CREATE. Its add and remove calls are tied to the composition.
 */
package com.brimevik.qcontact.view.contact.list.ui

import android.content.Intent
import android.util.Log

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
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

import com.brimevik.qcontact.view.contact.detail.ContactDetailActivity
import com.brimevik.qcontact.view.contact.list.viewModel.ContactStarScreenViewModel

import dialog.CallDialog

import theme.LocalStringBundle

import util.getActivity
import util.isGivenNameFirst

@Composable
fun ContactStarScreen(
    viewModel: ContactStarScreenViewModel,
    dataUpdateResultLauncher: ActivityResultLauncher<Intent>
) {
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    val activity = context.getActivity()
    // The list and the call dialog are built only once loading ends. The spinner below is driven
    // by the same flag, so the two never show together.
    if (!state.isLoading) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopCenter
        ) {
            // An item click first resolves a current contact id from the lookup key and the stored
            // id. Only a resolved id opens the detail screen. It goes through the launcher so the
            // caller receives the result.
            ContactList(
                modifier = Modifier,
                stringBundle = LocalStringBundle.current.resolve(context),
                contactList = state.data.contactListData,
                showHeader = false,
                onItemClick = { data ->
                    val contactId = ContactDetailActivity.lookupContactId(
                        context,
                        data.lookUpKey,
                        data.contactId
                    )
                    if (contactId != null) {
                        // Going through the launcher rather than startActivity lets the host react
                        // when the detail screen returns.
                        dataUpdateResultLauncher.launch(
                            ContactDetailActivity.createIntent(
                                context,
                                contactId,
                                data.lookUpKey
                            )
                        )
                    } else {
                        // Message shown when the contact could not be read
                        viewModel.showError(context.getString(2131951958))
                    }
                },
                onFavoriteButtonClick = { data ->
                    viewModel.selectContact(data)
                },
                emailClick = { mail ->
                    activity?.let {
                        // Email and SMS clicks need an Activity. If the context does not resolve
                        // to one, the click does nothing.
                        viewModel.sendEmail(activity, mail.address)
                    }
                },
                smsClick = { sms ->
                    activity?.let {
                        viewModel.sendSms(activity, sms.number)
                    }
                }
            )
        }

        if (state.data.showCallDialog) {
            // The !! assumes selectData is non-null whenever showCallDialog is true. If the flag
            // is set without a selection, this throws NullPointerException.
            val selectData = state.data.selectData!!
            // A contact with no phone entries gets an empty string as the dialog number.
            CallDialog(
                number = selectData.phone.firstOrNull()?.number ?: "",
                name = selectData.name,
                thumbnail = selectData.thumbnail,
                prefixList = state.data.prefixList,
                prefixExcludeList = state.data.prefixExcludeList,
                dismiss = { viewModel.dismissCallDialog() },
            )
        }
    }

    AnimatedVisibility(
        visible = state.isLoading,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator()
        }
    }

    // Keyed on viewModel, the same observer instance survives recomposition. That lets
    // removeObserver detach exactly the instance that was added.
    val observer = remember(viewModel) {
        LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_CREATE -> {
                    // LifecycleRegistry replays missed events to a newly added observer, so
                    // ON_CREATE arrives even when the owner is already started. The fetch
                    // therefore runs each time the observer is attached. The name-order preference
                    // is read from the context at that moment.
                    viewModel.fetch(context.isGivenNameFirst())
                    Log.d("contactD", "onCreate")
                }

                else -> {}
            }
        }
    }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on lifecycle, a change of owner removes the observer from the old lifecycle and adds
    // it to the new one.
    DisposableEffect(lifecycle) {
        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
        }
    }
}
