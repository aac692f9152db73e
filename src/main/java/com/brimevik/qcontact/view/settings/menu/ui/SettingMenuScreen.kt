/*
 * Shows the settings menu inside SettingScaffold. It collects the menu view model's state and the
 * activity view model's state, then renders the preference list once loading ends and an animated
 * spinner while it is loading. A lifecycle observer, registered only while this composable is in
 * composition, resets the activity's title and clears its toolbar buttons on every resume.
 */
package com.brimevik.qcontact.view.settings.menu.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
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
import com.brimevik.qcontact.view.settings.SettingActivityViewModel
import com.brimevik.qcontact.view.settings.menu.viewModel.SettingMenuScreenViewModel

import component.SettingScaffold
import androidx.compose.ui.Alignment

@Composable
fun SettingMenuScreen(
    viewModel: SettingMenuScreenViewModel,
    activityViewModel: SettingActivityViewModel,
    navigateEvent: (Int) -> Unit
) {
    val context = LocalContext.current

    // collectAsState triggers a recomposition on each emission, so the loading switch and the list
    // follow the view model directly.
    val menuState by viewModel.state.collectAsState()

    val activityState by activityViewModel.getState().collectAsState()

    SettingScaffold(
        menuState,
        activityState,
    ) {
        if (!menuState.isLoading) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopCenter
            ) {
                // A click in the list hands an Int up to navigateEvent unchanged; this screen does
                // not navigate by itself.
                GeneralPreferenceScreen(
                    menuState.data.preferenceData
                ) { navigateEvent(it) }
            }
        }
        // Both branches sit in the same scaffold content, and AnimatedVisibility animates the
        // spinner out rather than removing it at once.
        AnimatedVisibility(
            visible = menuState.isLoading
        ) {
            CircularProgressIndicator()
        }
    }

    // The observer is remembered so that recomposition keeps the same instance, because
    // removeObserver only detaches the exact object that was added.
    val observer = remember(viewModel) {
        LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // This runs on every ON_RESUME, not just the first, so the title and toolbar are
                // reapplied each time the screen resumes.
                activityViewModel.setTitle(context.getString(R.string.title_settings))
                activityViewModel.clearToolbarButtons()
            }
        }
    }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keying on the lifecycle re-registers the observer if the owner changes, and onDispose
    // detaches it when the composable leaves composition.
    DisposableEffect(lifecycle) {
        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
        }
    }
}
