/*
 * Shows the account list inside the settings scaffold, reading list state from the account view
 * model and theme state from the settings view model. While loading, the list is hidden and a
 * fading spinner is shown; once loaded, each account is drawn as a cell. A lifecycle observer,
 * registered for as long as this composable stays in composition, tells the view model to save
 * edits on pause and restores the toolbar and title on resume.
 */
package com.brimevik.qcontact.view.account.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import com.brimevik.qcontact.R
import com.brimevik.qcontact.view.account.viewModel.AccountEditListScreenViewModel
import com.brimevik.qcontact.view.settings.SettingActivityViewModel

import component.SettingScaffold

@Composable
fun AccountEditScreen(
    viewModel: AccountEditListScreenViewModel,
    themeViewModel: SettingActivityViewModel,
) {
    val context = LocalContext.current

    val uiState by viewModel.uiState.collectAsState()
    val themeState by themeViewModel.getState().collectAsState()

    SettingScaffold(uiState, themeState) {
        if (!uiState.isLoading) {
            Box(modifier = Modifier.fillMaxSize()) {
                LazyColumn {
                    items(
                        uiState.data.data,
                        key = { item -> item.name + item.type },
                    ) {
                        AccountItemCell(it)
                    }
                }
            }
        }

        AnimatedVisibility(
            visible = uiState.isLoading,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            CircularProgressIndicator()
        }

        // Saves the edits when the screen pauses and resets the toolbar when it resumes
        val lifecycleObserver = remember(viewModel) {
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_PAUSE) {
                    viewModel.update()
                } else if (event == Lifecycle.Event.ON_RESUME) {
                    // Both toolbar button lists are emptied, so no buttons from another screen
                    // remain.
                    themeViewModel.setToolbarButtons(emptyList(), emptyList())
                    themeViewModel.setTitle(context.getString(R.string.title_account_list))
                }
            }
        }
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        // Keyed on the lifecycle, so a new owner gets the observer moved across; an observer added
        // to an already resumed lifecycle receives ON_RESUME at once, setting the title
        // immediately.
        DisposableEffect(lifecycle) {
            lifecycle.addObserver(lifecycleObserver)
            onDispose {
                lifecycle.removeObserver(lifecycleObserver)
            }
        }
    }
}
