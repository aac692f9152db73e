/*
 * Chooses and draws the screen for one pager page, wiring it to view models and launchers obtained
 * from the main activity. The pager calls the instance with a page index, and invoke passes it to
 * renderPage. renderPage looks up the tab at that index in the observed tabs State and matches its
 * name against the known tab keys. Because tabs.value is read during composition, a change to the
 * tab list recomposes the page.
 */
package com.brimevik.qcontact.view.main

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

import alphabet.AlphabetScreen

import com.brimevik.qcontact.entity.db.MainTabInterface
import com.brimevik.qcontact.view.callLog.list.ui.CallLogListScreen
import com.brimevik.qcontact.view.contact.list.ui.ContactSearchScreen
import com.brimevik.qcontact.view.contact.list.ui.ContactStarScreen
import com.brimevik.qcontact.view.dialer.ui.DialerScreen
import com.brimevik.qcontact.view.group.list.ui.GroupScreen
import com.brimevik.qcontact.view.organization.ui.OrganizationScreen

import tab.MainTab

/** Renders the page content for the tab at the given index. */
internal class HorizontalPagerTabContent(
    private val activity: MainActivity,
    private val tabs: State<List<MainTab>>,
) {
    @Composable
    operator fun invoke(
        scope: PagerScope,
        index: Int,
    ) {
        renderPage(scope, index)
    }

    @Composable
    private fun renderPage(
        scope: PagerScope,
        i: Int,
    ) {
        // The index must lie inside tabs.value, because an index at or past the list size throws
        // IndexOutOfBoundsException. The pager's page count therefore has to follow this same
        // list.
        val tabName = tabs.value[i].name
        // A name that matches none of the keys draws nothing for that page, because this when has
        // no else branch.
        when {
            // Every branch passes activity.pickerLauncher, so all screens launch pickers through
            // the same launcher owned by the activity.
            tabName == MainTabInterface.TAB_KEY.ALPHABET -> {
                AlphabetScreen(activity.pickerLauncher)
            }
            tabName == MainTabInterface.TAB_KEY.GROUP -> {
                GroupScreen(viewModel = MainActivity.groupListViewModelOf(activity), pickerLauncher = activity.pickerLauncher)
            }
            tabName == MainTabInterface.TAB_KEY.STAR -> {
                ContactStarScreen(viewModel = MainActivity.contactStarViewModelOf(activity), pickerLauncher = activity.pickerLauncher)
            }
            // The incoming, outgoing and history tabs share callLogDataViewModel and the refresh
            // launcher. They differ only in the list view model (first, second or fourth) and the
            // reload action, and each of those actions calls reloadCallLogWithPermissionCheck.
            tabName == MainTabInterface.TAB_KEY.INCOMING -> {
                CallLogListScreen(
                    viewModel = activity.callLogDataViewModel,
                    CallLogListViewModel = MainActivity.callLogListViewModelFirstOf(activity),
                    refreshLauncher = MainActivity.refreshLauncherOf(activity),
                    pickerLauncher = activity.pickerLauncher,
                    onReload = ReloadIncomingCallLogAction(activity),
                )
            }
            tabName == MainTabInterface.TAB_KEY.OUTGOING -> {
                CallLogListScreen(
                    viewModel = activity.callLogDataViewModel,
                    CallLogListViewModel = MainActivity.callLogListViewModelSecondOf(activity),
                    refreshLauncher = MainActivity.refreshLauncherOf(activity),
                    pickerLauncher = activity.pickerLauncher,
                    onReload = ReloadOutgoingCallLogAction(activity),
                )
            }
            tabName == MainTabInterface.TAB_KEY.HISTORY -> {
                CallLogListScreen(
                    viewModel = activity.callLogDataViewModel,
                    CallLogListViewModel = MainActivity.callLogListViewModelFourthOf(activity),
                    refreshLauncher = MainActivity.refreshLauncherOf(activity),
                    pickerLauncher = activity.pickerLauncher,
                    onReload = ReloadHistoryCallLogAction(activity),
                )
            }
            // The plain Modifier companion is passed, so this caller adds no layout changes to the
            // dialer screen.
            tabName == MainTabInterface.TAB_KEY.DIALER -> {
                DialerScreen(
                    modifier = Modifier,
                    dialerViewModel = MainActivity.dialerViewModelOf(activity),
                    pickerLauncher = activity.pickerLauncher,
                )
            }
            // The contact and organization screens also receive the activity's contactDataContext
            // alongside their view models.
            tabName == MainTabInterface.TAB_KEY.CONTACT -> {
                ContactSearchScreen(MainActivity.contactSearchViewModelOf(activity), activity.contactDataContext, pickerLauncher = activity.pickerLauncher)
            }
            tabName == MainTabInterface.TAB_KEY.ORGANIZATION -> {
                OrganizationScreen(MainActivity.organizationViewModelOf(activity), activity.contactDataContext, activity.pickerLauncher)
            }
        }
    }
}
