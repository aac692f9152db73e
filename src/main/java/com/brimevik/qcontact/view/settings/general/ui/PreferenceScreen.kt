/*
 * Renders the general settings page as a lazy list built from the view model's preference data,
 * and shows a progress spinner instead while the state reports loading. Each preference kind is
 * mapped to its own row composable. Toggling either of two specific switch ids, clearing an image
 * and both color actions call the activity view model's resetStyle. On each resume, a lifecycle
 * observer pushes the page title and toolbar buttons to the shared activity view model, adding a
 * default-dialer button only on API 31 and below.
 */
package com.brimevik.qcontact.view.settings.general.ui

import android.os.Build

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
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
import com.brimevik.qcontact.view.settings.SettingActivityViewModel
import com.brimevik.qcontact.view.settings.general.viewModel.GeneralPreferenceScreenViewModel

import component.SettingScaffold

import preference.GeneralPreferenceData

import toolbar.ToolbarMenuButton

import util.isDefaultDialer

@Composable
internal fun PreferenceScreen(
    viewModel: GeneralPreferenceScreenViewModel,
    activityViewModel: SettingActivityViewModel,
    showGalleryWithPermissionCheck: () -> Unit,
    showDefaultDialerSettingsWindow: () -> Unit
) {
    // Both flows are collected as Compose state, so any new emission from either view model
    // recomposes the whole screen.
    val state by viewModel.state.collectAsState()
    val activityState by activityViewModel.getState().collectAsState()
    val context = LocalContext.current

    SettingScaffold(state = state, activityState = activityState) {
        // While loading, the list is left out of composition entirely, and only the animated
        // spinner below is visible.
        if (!state.isLoading) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                val data = state.data
                LazyColumn {
                    // Item keys keep row state tied to preferences across updates, and LazyColumn
                    // requires them to be unique within the list.
                    items(data.preferenceData, key = { item -> item.key }) { item ->
                        when (item) {
                            is GeneralPreferenceData.Section -> {
                                SectionTitleItem(item)
                            }
                            is GeneralPreferenceData.SwitchItem -> SwitchItem(
                                item,
                                { _, _ -> true },
                                { itemId, _ ->
                                    when (itemId) {
                                        // Only these two ids trigger a restyle, and toggles of any
                                        // other switch run no action here. The first callback
                                        // returns true for every change.
                                        2131952120 -> activityViewModel.resetStyle()
                                        2131952161 -> activityViewModel.resetStyle()
                                    }
                                }
                            )
                            is GeneralPreferenceData.TextItem -> {
                                TextClickableItem(item)
                            }
                            is GeneralPreferenceData.NumberItem -> {
                                // The new value is written straight into the item itself, and the
                                // first callback argument is ignored.
                                NumberClickableItem(
                                    data = item,
                                    callback = { _, newValue ->
                                        item.updateValue(newValue)
                                    })
                            }
                            is GeneralPreferenceData.ImageItem -> {
                                ImageClickableItem(
                                    data = item,
                                    callback = object : ImageClickableItemCallback {
                                        // The item id is ignored, so every image item opens the
                                        // same gallery flow.
                                        override fun onImageClicked(itemId: Int) {
                                            showGalleryWithPermissionCheck()
                                        }

                                        override fun onClearImageButtonClicked(itemId: Int, refresh: Boolean) {
                                            activityViewModel.resetStyle()
                                        }
                                    }
                                )
                            }
                            is GeneralPreferenceData.ColorItem -> {
                                ColorClickableItem(
                                    data = item,
                                    callback = object : ColorClickableItemCallback {
                                        // The chosen color and the refresh flag are not used here.
                                        // Both color actions only reset the style.
                                        override fun onColorTextClicked(itemId: Int, color: Int, refresh: Boolean) {
                                            activityViewModel.resetStyle()
                                        }

                                        override fun onResetToDefaultButtonClicked(itemId: Int, color: Int) {
                                            activityViewModel.resetStyle()
                                        }

                                    })
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
        }
        // Visibility follows isLoading, so the spinner fades out as the list appears.
        AnimatedVisibility(
            visible = state.isLoading,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            CircularProgressIndicator()
        }
    }
    // The observer is kept across recompositions and is rebuilt only when a different viewModel
    // instance arrives.
    val observer = remember(viewModel) {
        LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // Update the activity's title and toolbar buttons for this page
                activityViewModel.setTitle(context.getString(2131952246))
                // The first list is always empty. For the second, on API 33 the check 31 < 33
                // holds and no menu button is added, while on API 31 it fails and the default-app
                // button is shown.
                activityViewModel.setToolbarButtons(
                    emptyList(),
                    if (Build.VERSION_CODES.S < Build.VERSION.SDK_INT) {
                        emptyList()
                    } else { // only up to Android 12 (API 31)
                        listOf(
                            ToolbarMenuButton(
                                text = context.getString(R.string.menu_default_app),
                                onClick = {
                                    if (isDefaultDialer(context)) {
                                        // If the app already holds the default dialer role, an
                                        // error is shown instead of reopening the system settings
                                        // window.
                                        viewModel.showError(context.getString(2131951963))
                                    } else {
                                        showDefaultDialerSettingsWindow()
                                    }
                                }
                            )
                        )
                    }
                )
            }
        }
    }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on the lifecycle, so a new owner gets the observer re-registered. Adding it to an
    // already resumed lifecycle delivers ON_RESUME at once, and onDispose detaches it when the
    // screen leaves composition.
    DisposableEffect(lifecycle) {
        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
        }
    }
}
