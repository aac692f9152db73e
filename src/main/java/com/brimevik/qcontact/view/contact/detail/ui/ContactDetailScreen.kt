/*
 * Shows a contact's details from two view-model state flows and wires the toolbar, the call
 * button, the bottom navigation and one-shot snackbars to the listener and the view model.
 * ContactDetailScreen collects uiState and contactState, builds the scaffold and hosts
 * ContactDetailNavHost. It turns the status flags into snackbars and only then reports back.
 * RegisterLifecycle hooks an observer onto the current lifecycle so the view model loads on
 * ON_CREATE, and unhooks it when it leaves composition. Most actions appear only when the source
 * is "people", while "logs" always shows the name in the toolbar.
 */
package com.brimevik.qcontact.view.contact.detail.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.offset
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material3.FabPosition
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.compose.rememberNavController

import appbar.Toolbar
import appbar.ToolbarTitle

import com.brimevik.qcontact.LicenseViewModel
import com.brimevik.qcontact.R

import components.ActionFloatingButton
import components.ValaScaffold
import contact.isDeletable

import detailnav.ContactDetailBottomBar
import detailnav.ContactDetailNavHost

import theme.LocalAppColors
import theme.LocalAppDimens
import toolbar.ToolbarIconButton
import toolbar.ToolbarMenuButton

import util.ActivityEffect
import util.getActivity

import viewmodel.ContactDetailViewModel

/**
 * 联系人详情屏幕。
 * 负责 Compose 状态读取、snackbar 提示和生命周期注册。
 */
@Composable
fun ContactDetailScreen(
    modifier: Modifier,
    viewModel: ContactDetailViewModel,
    showBottomBar: Boolean = true,
    licenseViewModel: LicenseViewModel,
    event: ContactScreenListener
) {
    // Remembered so the same host survives recomposition; it also serves as the unchanging key of
    // the snackbar effects below.
    val snackbarHostState = remember { SnackbarHostState() }
    val context = LocalContext.current
    // This may be null, so the activity effect further down runs only when an activity is found.
    val activity = LocalContext.current.getActivity()

    val detailState by viewModel.uiState().collectAsState()
    val contactState by viewModel.contactState().collectAsState()
    // The saved scrollPosition is read only on first composition, because remember has no key;
    // later changes to it do not move the scroll.
    val scrollState = remember { ScrollState(detailState.data.scrollPosition) }
    // The bottom bar and the nav host must share this one controller so that tab taps drive the
    // hosted screens.
    val navController = rememberNavController()

    ValaScaffold(
        state = detailState,
        floatingActionButton = {
            AnimatedVisibility(
                visible = !detailState.isLoading &&
                    detailState.data.contact?.phone?.any() == true &&
                    detailState.data.source == "people",
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                ActionFloatingButton(
                    Modifier,
                    Icons.Filled.Call,
                    context.getString(R.string.btn_call),
                    {
                        // Dials the first phone number; the button is visible only while the
                        // contact has at least one phone and loading has finished.
                        viewModel.call(detailState.data.contact!!.phone.first())
                    }
                )
            }
        },
        topBar = {
            Toolbar(
                title = detailState.data.title,
                actions = if (detailState.data.source == "people") {
                    // Add and copy actions exist only for the "people" source.
                    listOf(
                        ToolbarIconButton(
                            icon = Icons.Filled.PersonAdd,
                            contentDescription = context.getString(R.string.menu_add_contact),
                            onClick = { event.onAddContact() }
                        ),
                        ToolbarIconButton(
                            icon = Icons.Filled.ContentCopy,
                            contentDescription = context.getString(R.string.menu_number_copy),
                            onClick = { event.onCopyNumber() }
                        )
                    )
                } else {
                    emptyList()
                },
                menuButtons = if (detailState.data.contact?.isDeletable() == true &&
                    detailState.data.source == "people"
                ) {
                    // Delete needs both a deletable contact and the "people" source.
                    listOf(
                        ToolbarMenuButton(
                            text = context.getString(R.string.button_delete),
                            onClick = { event.onDelete() }
                        )
                    )
                } else {
                    emptyList()
                }
            ) {
                // 滚动超过 380dp 或来自通话记录时才在工具栏显示联系人名称。
                if (scrollState.value > with(LocalDensity.current) { 380.dp.toPx() } ||
                    detailState.data.source == "logs"
                ) {
                    // A null display name gives an empty title rather than hiding the title.
                    ToolbarTitle(
                        title = detailState.data.contact?.displayName ?: "",
                        textColor = LocalAppColors.current.text.primary,
                        paddingEnd = LocalAppDimens.current.titlePadding,
                        maxLines = 1
                    )
                }
            }
        },
        bottomBar = {
            if (showBottomBar) ContactDetailBottomBar(navController)
        },
        floatingActionButtonPosition = FabPosition.End,
        snackbarHost = snackbarHostState,
        snackbarModifier = Modifier.offset(y = (-30).dp)
    ) {
        activity?.let { ActivityEffect(it) }
        ContactDetailNavHost(
            navController = navController,
            showBottomBar = showBottomBar,
            viewModel = viewModel,
            event = event,
            onScreenChanged = { screen: String -> viewModel.onScreenChanged(screen) }
        )

        // 提示由详情屏状态驱动，显示结束后再通知处理。
        if (detailState.data.isCopySuccess) {
            // The key never changes, so the effect starts once when the flag turns true;
            // showSnackbar suspends until dismissal, then clearing the flag removes this block.
            LaunchedEffect(snackbarHostState) {
                snackbarHostState.showSnackbar(context.getString(R.string.message_copy_success))
                viewModel.clearCopySuccess()
            }
        }

        if (detailState.data.isDeleteSuccess) {
            // onDeleted fires only after the snackbar ends, so the message is seen before the
            // listener reacts; the flag is not reset here.
            LaunchedEffect(snackbarHostState) {
                snackbarHostState.showSnackbar(context.getString(R.string.message_delete_success))
                event.onDeleted()
            }
        }

        if (detailState.data.isProfileMissing) {
            // Same pattern as delete: show the message first, then hand off to the listener.
            LaunchedEffect(snackbarHostState) {
                snackbarHostState.showSnackbar(context.getString(R.string.mes_profile_nothing))
                event.onProfileMissing()
            }
        }

        if (contactState.data.shouldClose) {
            // Keyed on Unit, so onClose runs once each time shouldClose turns true and this block
            // enters composition.
            LaunchedEffect(Unit) {
                event.onClose()
            }
        }
    }

    // Called on every recomposition, but the remembered observer and keyed effect keep it to one
    // registration.
    RegisterLifecycle(viewModel)
}

/**
 * 在 ON_CREATE 时通知 ViewModel 加载数据。
 */
@Composable
fun RegisterLifecycle(
    viewModel: ContactDetailViewModel
) {
    val context = LocalContext.current
    // Keyed on the view model, so the captured context is the one from the first composition with
    // that view model.
    val lifecycleObserver = remember(viewModel) {
        LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_CREATE) {
                // A lifecycle already past CREATED replays ON_CREATE to a newly added observer, so
                // load also runs when this screen composes late.
                viewModel.load(context)
            }
        }
    }

    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // If the lifecycle owner changes, the observer moves to the new lifecycle, and that replayed
    // ON_CREATE triggers another load.
    DisposableEffect(lifecycle) {
        lifecycle.addObserver(lifecycleObserver)
        onDispose {
            lifecycle.removeObserver(lifecycleObserver)
        }
    }
}
