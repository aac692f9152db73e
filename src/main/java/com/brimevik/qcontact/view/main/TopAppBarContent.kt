/*
 * Builds the top app bar from the tab at the pager's current page. That tab's title resource
 * becomes the title text, and the tab itself selects which actions are shown. Launchers come from
 * MainActivity helpers, and the search callbacks are listener objects wrapping the activity.
 */
package com.brimevik.qcontact.view.main

import android.content.Context
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import appbar.QTopAppBar

import tab.MainTab

import topbar.topBarActions
import topbar.topBarNavigation

/** Renders the screen top app bar for the current tab. */
internal class TopAppBarContent(
    private val context: Context,
    private val pagerState: PagerState,
    private val activity: MainActivity,
    private val tabs: State<List<MainTab>>,
) {
    @Composable
    operator fun invoke() {
        renderTopAppBar()
    }

    @Composable
    private fun renderTopAppBar() {
        // pagerState.currentPage must index into tabs.value, or both list lookups below throw.
        QTopAppBar(
            title = context.getString(tabs.value[pagerState.currentPage].titleTextResourceId()),
            navigationIcon = topBarNavigation(MainActivity.callLogReloadLauncherOf(activity), SearchQueryChangeListener(activity)),
            actions = topBarActions(tabs.value[pagerState.currentPage], MainActivity.restartLauncherOf(activity), SearchFieldChangeListener(activity), SearchClearListener(activity)),
        )
    }
}
