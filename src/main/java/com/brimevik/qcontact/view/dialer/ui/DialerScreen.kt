/*
 * Composes a dialer screen with a keypad in a bottom sheet over a lazy contact list, both driven
 * by state flows from DialerViewModel. Keypad callbacks build the whole new number string and pass
 * it, with the device phone number, to appendDigit instead of sending single edits. The sheet
 * starts expanded, collapses when list scrolling begins, and expands again only through the
 * keypad's onExpand, since sheet gestures are off. A lifecycle observer, added in a
 * DisposableEffect and removed on dispose, initialises the view model and loads contacts on
 * ON_CREATE, forwards start and stop, and calls clearInput on pause.
 */
package com.brimevik.qcontact.view.dialer.ui

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.brimevik.qcontact.R
import com.brimevik.qcontact.view.call.CallActivity
import components.ValaScaffold
import dialog.CallDialog
import image.AvatarRenderer
import kotlinx.coroutines.launch
import theme.LocalAppColors
import util.PermissionUtil
import util.SimCardUtil
import util.getActivity
import viewmodel.DialerViewModel

/**
 * [DialerScreen] 是拨号界面的主 Composable。
 * 它使用 BottomSheetScaffold 来构建拨号面板和联系人列表。
 *
 * - 数字与联系人状态由 DialerViewModel 的 StateFlow 提供，通过 collectAsState 读取。
 * - UI 状态 (Sheet 展开/折叠) 由 rememberBottomSheetScaffoldState 管理。
 *
 * @param modifier Modifier for this composable.
 * @param viewModel The viewmodel for state and actions.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DialerScreen(
    modifier: Modifier = Modifier,
    viewModel: DialerViewModel,
    isCompact: Boolean = SimCardUtil.isCompactWidth(LocalContext.current),
    isTablet: Boolean = SimCardUtil.isTablet(LocalContext.current),
    isDark: Boolean = SimCardUtil.isDark(LocalContext.current),
    dateUpdateResultLauncher: ActivityResultLauncher<Intent>
) {
    // activity is only used through a safe call, so when it is null the call key starts no
    // activity.
    val context = LocalContext.current
    val activity = context.getActivity()

    // Each emission from these flows recomposes the screen, and the keypad lambdas are rebuilt
    // with the latest number.
    val contactsState by viewModel.contactsStateFlow().collectAsState()
    val dialerState by viewModel.dialerStateFlow().collectAsState()

    // 将资源 Drawable 转换为 Bitmap。
    val droid = ResourcesCompat.getDrawable(LocalContext.current.resources, R.drawable.droid, LocalContext.current.theme)
        .let { drawable ->
            (drawable as BitmapDrawable).bitmap
        }
    // The one rendered avatar is handed to every ContactItem; its slotNumber argument is the SIM
    // slot count.
    val avatar = AvatarRenderer.render(
        context = context,
        bitmap = droid,
        slotNumber = SimCardUtil.getSimSlotCount(LocalContext.current),
    )

    // 底部面板初始为展开状态。
    val scaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = rememberBottomSheetState(BottomSheetValue.Expanded)
    )
    // The same list state feeds the LazyColumn and the LaunchedEffect below that watches for
    // scrolling.
    val listState = rememberLazyListState()
    // expand() is a suspend function and onExpand is a plain callback, so the expand runs in this
    // composition-bound scope.
    val scope = rememberCoroutineScope()

    ValaScaffold(contactsState, modifier = modifier) {
        // With sheet gestures disabled and a 64dp peek height, the sheet changes state only
        // through the expand and collapse calls in this file.
        BottomSheetScaffold(
            sheetContent = {
                Box(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
                    // Each edit callback works on the full string, e.g. number "12" plus digit "3"
                    // sends "123" to appendDigit, after which clearInput runs.
                    DialerKeypad(
                        modifier = Modifier,
                        isTablet = isTablet,
                        isExpanded = scaffoldState.bottomSheetState.isExpanded,
                        number = dialerState.data.number,
                        contactName = dialerState.data.contactName,
                        contactNumber = dialerState.data.contactNumber,
                        onDigitSelected = {
                            viewModel.appendDigit(
                                dialerState.data.number + it.value,
                                SimCardUtil.getPhoneNumber(context)
                            )
                            viewModel.clearInput()
                        },
                        onKeyClick = { key ->
                            when (key.code) {
                                // Key code 7 appends "+" to the current text, so "" becomes "+"
                                // and "12" becomes "12+".
                                7 -> {
                                    viewModel.appendDigit(
                                        dialerState.data.number + "+",
                                        SimCardUtil.getPhoneNumber(context)
                                    )
                                }
                                // Key code 8 starts CallActivity with the number from
                                // dialNumber(); clearInput runs after either code, and other codes
                                // only clear.
                                8 -> {
                                    activity?.startActivity(
                                        CallActivity.newIntent(context, viewModel.dialNumber())
                                    )
                                }
                            }
                            viewModel.clearInput()
                        },
                        onItemLongPressChanged = { data, isLongPressed ->
                           if (isLongPressed) viewModel.onLongPress(data)
                            else viewModel.clearInput()
                        },
                        onBackspace = {
                            if (dialerState.data.number.isNotEmpty()) {
                                // Backspace turns "123" into "12"; the emptiness check stops an
                                // empty number from sending a needless update.
                                viewModel.appendDigit(
                                    dialerState.data.number.dropLast(1),
                                    SimCardUtil.getPhoneNumber(context)
                                )
                            }
                        },
                        onClear = {
                            if (scaffoldState.bottomSheetState.isExpanded) {
                                // Clearing sends an empty string, and only while the sheet is
                                // expanded, so a collapsed keypad keeps its number.
                                viewModel.appendDigit("", SimCardUtil.getPhoneNumber(context))
                            }
                        },
                        onPermissionResult = {
                            viewModel.requestDate(dateUpdateResultLauncher)
                        },
                        onNumberChanged = {
                            viewModel.appendDigit(
                                it,
                                SimCardUtil.getPhoneNumber(context),
                            )
                        },
                        onExpand = {
                            scope.launch {
                                // expand() suspends until the sheet animation ends.
                                scaffoldState.bottomSheetState.expand()
                            }
                        },
                        onCall = {
                            if (dialerState.data.number.isNotEmpty()) {
                                // onCall reaches callNumber only with a non-empty number.
                                viewModel.callNumber()
                            }
                        },
                    )
                }
            },
            scaffoldState = scaffoldState,
            sheetGesturesEnabled = false,
            sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            sheetBackgroundColor = LocalAppColors.current.sheetBackground,
            sheetPeekHeight = 64.dp,
            backgroundColor = Color.Transparent,
        ) {
            // While contacts load, neither the list nor the call dialog is composed, and only the
            // progress indicator below can show.
            if (!contactsState.isLoading) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    LazyColumn(state = listState) {
                        // Lazy list keys must be unique: each contact stands once, under its id.
                        itemsIndexed(
                            contactsState.data.contacts,
                            key = { _, item -> item.contactId }
                        ) { _, item ->
                            ContactItem(
                                item,
                                isDark,
                                avatar,
                                isCompact,
                                { viewModel.selectContact(it) },
                                { viewModel.openContact(context, dateUpdateResultLauncher, it) }
                            )
                        }
                    }
                }
                // The dialog appears only while the view model's showDialog flag is set, and
                // dismiss hands control back to the view model.
                if (contactsState.data.showDialog) {
                    // 所选联系人没有号码时使用 ViewModel 提供的号码。
                    val number = contactsState.data.selectedContact?.phone?.firstOrNull()?.number
                        ?: viewModel.selectedNumber()
                    // With no selected contact the dialog gets an empty name.
                    val name = contactsState.data.selectedContact?.name ?: ""
                    CallDialog(
                        number,
                        name,
                        contactsState.data.selectedContact?.thumbnail,
                        contactsState.data.dialogItems,
                        contactsState.data.dialogSelection,
                        dismiss = { viewModel.dismissDialog() }
                    )
                }
            }
            // Fades the spinner in and out as isLoading changes, independent of the list block
            // above.
            AnimatedVisibility(
                visible = contactsState.isLoading,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                CircularProgressIndicator()
            }
            // 列表滚动时折叠底部面板。
            LaunchedEffect(listState.isScrollInProgress) {
                // The effect restarts each time isScrollInProgress changes, cancelling any running
                // collapse; a scroll that stops does not re-expand the sheet.
                if (listState.isScrollInProgress) {
                    scaffoldState.bottomSheetState.collapse()
                }
            }
        }

        // [DisposableEffect] 然后定义 Lifecycle 观察者。
        val lifecycleObserver = remember(viewModel) {
            // remember(viewModel) keeps one observer instance across recompositions, so
            // removeObserver in onDispose gets the same object that was added.
            LifecycleEventObserver { _, event ->
                when (event) {
                    // A newly added observer is brought up to the owner's current state, so
                    // ON_CREATE still arrives when the screen composes after the owner was
                    // created.
                    Lifecycle.Event.ON_CREATE -> {
                        viewModel.init(context)
                        // init runs before any load, and contacts load only with contacts
                        // permission and a ready SIM.
                        if (PermissionUtil.hasContactsPermission(context) && SimCardUtil.isSimReady(context)) {
                            viewModel.loadContacts(SimCardUtil.getPhoneNumber(context))
                        }
                    }
                    // Start and stop are forwarded unchanged to the view model.
                    Lifecycle.Event.ON_START -> {viewModel.onStart()}
                    Lifecycle.Event.ON_STOP -> {viewModel.onStop()}
                    // Input is cleared whenever the owner pauses, so a number typed before leaving
                    // is not kept on return.
                    Lifecycle.Event.ON_PAUSE -> {
                        viewModel.clearInput()
                    }
                    else -> {}
                }
            }
        }
        // The lifecycle comes from the current LocalLifecycleOwner.
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        // Keyed on lifecycle, so a new owner's lifecycle causes the observer to be removed from
        // the old one and added to the new one.
        DisposableEffect(lifecycle) {
            // 将观察者添加到生命周期。
            lifecycle.addObserver(lifecycleObserver)
            // [Lifecycle] onDispose 块在 Composable 离开 Composition 时执行。
            onDispose {
                // [Lifecycle] 这是关键的清理步骤！必须移除观察者。
                lifecycle.removeObserver(lifecycleObserver)
            }
        }
    }

}
