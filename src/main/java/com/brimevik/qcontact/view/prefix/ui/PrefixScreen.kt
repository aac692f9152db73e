/*
 * Shows a list of prefixes and the dialogs for editing them, driven by two view models. The screen
 * reads the prefix state and the settings state as Compose state, so each new emission redraws the
 * list, the progress bar and the dialogs. User actions go back to the prefix view model as calls,
 * which then emit new state. A lifecycle observer sets the shared toolbar and title in the
 * settings view model each time the screen resumes.
 */
package com.brimevik.qcontact.view.prefix.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.brimevik.qcontact.R
import com.brimevik.qcontact.view.prefix.PrefixListScreenViewModel
import com.brimevik.qcontact.view.settings.SettingActivityViewModel
import model.Prefix
import com.brimevik.qcontact.firebasestorage.model.PrefixPreset
import component.SettingScaffold
import widget.RefreshActionButton

/**
 * The prefix view model owns the list, loading and dialog state, while the settings view model
 * owns the shared scaffold theme, toolbar and title.
 */
@Composable
fun PrefixScreen(
    viewModel: PrefixListScreenViewModel, 
    themeViewModel: SettingActivityViewModel
) {
    val context = LocalContext.current
  val prefixFlowState = viewModel.stateFlow.collectAsState()
  val prefixState = prefixFlowState.value
    val settingFlowState = themeViewModel.getState().collectAsState()
  val theme = settingFlowState.value

    SettingScaffold(prefixState, theme, topBar = {
    RefreshActionButton(
      isLoading = prefixState.isLoading,
      icon = Icons.Default.Refresh,
      onClick = { viewModel.showPreset() }
    )
  }, content = {
    if (!prefixState.isLoading) {
      // The list is built only when loading is false, so rows are not shown alongside the progress
      // bar.
      val prefix = prefixState.data.data

      Box(
        modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart
      ) {
        LazyColumn {
          // Keying rows by prefix id keeps each row's state with its prefix when the list changes;
          // Compose's lazy list requires these keys to be unique.
          items(count = prefix.size,
            key = {
              prefix[it].id
            },
            contentType = {
              null
            }) { index ->
            PrefixItem(prefix[index], onClick = { target ->
              viewModel.openEditDialog(target)
            })
          }
        }
      }
    }

    AnimatedVisibility(visible = prefixState.isLoading, enter = fadeIn(), exit = fadeOut()) {
      LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
    }

    val prefix = prefixState.data.editData
    if (prefix != null) {
      // The edit dialog is composed only while there is prefix data to edit, and its own open flag
      // decides whether it is shown.
      PrefixEditDialog(
        open = prefixState.data.editDialogOpen,
        prefix = prefix,
        prefixes = prefixState.data.data, callbacks = object : PrefixDialogListener {
          override fun onSave(value: Prefix) {
            viewModel.update(data = value)
          }

          override fun onDelete(value: Prefix) {
            viewModel.delete(value)
          }

          override fun onDismiss() {
            viewModel.closeEditDialog()
          }
        })
    }

    PresetSelectionDialog(
      open = prefixState.data.presetSelectDialogOpen, presets = prefixState.data.preset,
      callbacks = object : PrefixSelectionListener {
        // Confirming without choosing a preset closes the picker, then opens the editor with a
        // null preset.
        override fun onConfirm() {
          viewModel.closePresetDialog()
          viewModel.openEditDialogFromPreset(preset = null)
        }

        override fun onSelect(value: PrefixPreset) {
          viewModel.closePresetDialog()
          viewModel.openEditDialogFromPreset(preset = value)
        }

        override fun onDismiss() {
          viewModel.closePresetDialog()
        }
      })
  })

  // The observer is kept across recompositions for the same view model
  val observer = remember(viewModel) {
    // The settings view model is shared, so this screen sets its empty toolbar and its title again
    // on each resume.
    LifecycleEventObserver { _, event ->
      when (event) {
        Lifecycle.Event.ON_RESUME -> {
          themeViewModel.setToolbarButtons(emptyList(), emptyList())
          themeViewModel.setTitle(context.getString(R.string.title_prefix_list))
        }

        else -> Unit
      }
    }
  }
  val lifecycle = LocalLifecycleOwner.current.lifecycle
  // A lifecycle that is already resumed delivers ON_RESUME as soon as the observer is added, and a
  // new lifecycle owner moves the observer across after it is removed from the old one.
  DisposableEffect(lifecycle) {
    lifecycle.addObserver(observer)
    onDispose {
      lifecycle.removeObserver(observer)
    }
  }
}
