package com.brimevik.qcontact.view.group.list.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Build
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.brimevik.qcontact.view.contact.list.ContactListActivity
import com.brimevik.qcontact.view.group.list.viewModel.GroupListScreenViewModel
import components.ValaScaffold
import model.GroupOrder
import util.PermissionUtil
import util.SimCardUtil
import util.getActivity

/**
 * Jetpack Compose-based screen for displaying groups, either as a list or as a grid.
 *
 * @param layoutMode The layout mode for displaying groups, resolved through [GroupLayoutType.fromValue].
 * @param viewModel The view model providing state and data for the groups.
 * @param isSelecting Flag passed to each item in the list layout.
 * @param dataUpdateResultLauncher Launcher used to open the contact list of a clicked group.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun GroupScreen(
    layoutMode: Int = SimCardUtil.getGroupLayoutMode(LocalContext.current),
    viewModel: GroupListScreenViewModel,
    isSelecting: Boolean = SimCardUtil.isSelectMode(LocalContext.current),
    dataUpdateResultLauncher: ActivityResultLauncher<Intent>
) {
    // May be null; the grid width then uses its fallback, but a click still needs a non-null
    // activity.
    val activity = LocalContext.current.getActivity()

    val state by viewModel.state.collectAsState()

    // Load the data once the lifecycle reaches ON_CREATE.
    val lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current
    val lifecycle: Lifecycle = lifecycleOwner.lifecycle
    // Remembered so that removeObserver in onDispose removes the same instance that was added.
    val observer = remember(viewModel) {
        LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_CREATE) {
                // A lifecycle replays earlier events to a newly added observer, so ON_CREATE still
                // arrives, and the fetch runs, even when the observer is added after creation.
                viewModel.fetchAsync()
            }
        }
    }

    DisposableEffect(lifecycle) {
        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
        }
    }

    ValaScaffold(
        state = state,
    ) {
        // Groups are hidden while loading, and the spinner below takes their place.
        if (!state.isLoading) {
            Box(
                modifier = Modifier
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                if (GroupLayoutType.fromValue(layoutMode) == GroupLayoutType.List) {
                    // The saved scroll position is only the initial index; later changes to it do
                    // not move an already remembered state.
                    val groupState = rememberLazyListState(state.data.firstVisibilityPosition)

                    LazyColumn(
                        state = groupState
                    ) {
                        // Each order_id/name pair must be unique across the groups, because
                        // LazyColumn rejects duplicate keys.
                        itemsIndexed(
                            items = state.data.data,
                            key = { _, item -> "${item.order_id}-${item.name}" }) { position, item ->
                            GroupListItem(
                                item,
                                isSelecting,
                                onClickListener = object : OnGroupClickListener {
                                    override fun onClick(data: GroupOrder) {
                                        // The item's index in the groups list is passed, not the
                                        // clicked GroupOrder. The !! throws if no Activity was
                                        // found for this context.
                                        dataUpdateResultLauncher.launch(
                                            ContactListActivity.createGroupIntent(activity!!, position)
                                        )
                                    }
                                },
                            )
                        }
                    }
                } else {
                    // Grid layout
                    FlowRow(
                        modifier = Modifier.verticalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterHorizontally),
                        verticalArrangement = Arrangement.spacedBy(2.dp, Alignment.Top),
                    ) {
                        state.data.data.forEachIndexed { position, item ->
                            GroupGridItem(
                                item,
                                // Falls back to 100dp when the width cannot be measured.
                                activity?.let { measureItemWidth(it) } ?: 100.dp,
                                onClickListener = object : OnGroupClickListener {
                                    override fun onClick(data: GroupOrder) {
                                        dataUpdateResultLauncher.launch(
                                            ContactListActivity.createGroupIntent(activity!!, position)
                                        )
                                    }
                                },
                            )
                        }
                    }
                }
            }
        }
        AnimatedVisibility(
            visible = state.isLoading,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            CircularProgressIndicator()
        }
    }
}

/**
 * Measures and calculates the width for individual group items based on the device's screen width.
 *
 * This function divides the available screen width into three parts, allowing three items per row.
 *
 * @param activity The current Android activity to access window metrics.
 * @return The calculated width for each item, or `null` if the calculation fails.
 */
fun measureItemWidth(activity: Activity): Dp? {
    return try {
        val screenWidth: Float
        val density: Float

        // currentWindowMetrics exists only from API 30; older devices read the real size of the
        // default display instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = activity.windowManager.currentWindowMetrics
            screenWidth = windowMetrics.bounds.width().toFloat()
            density = activity.resources.displayMetrics.density
        } else {
            // If the window service is null, the !! throws and the catch below turns it into a
            // null result, so the grid falls back to 100dp.
            val display = (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager?)!!.defaultDisplay
            val size = Point()
            display.getRealSize(size)
            screenWidth = size.x.toFloat()
            density = activity.resources.displayMetrics.density
        }

        // A third of the screen width in dp, minus 4dp.
        val itemWidth = (screenWidth / density / 3 - 4).toInt().dp
        itemWidth

    } catch (e: Exception) {
        // Any failure while measuring gives null rather than throwing into composition.
        null
    }
}
