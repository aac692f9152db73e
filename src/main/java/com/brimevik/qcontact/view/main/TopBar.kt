/*
 * Builds the main screen's top area from the tab list and a shared PagerState: a toolbar whose
 * title follows the current page, and a tab row that scrolls the pager. Titles are resolved from
 * tab names on each composition and used by both parts, so their order matches data and the pages.
 * The billing entry is left out of the menu while a licence is held.
 */
package com.brimevik.qcontact.view.main

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import appbar.Toolbar
import com.brimevik.qcontact.LicenseViewModel
import com.brimevik.qcontact.R
import com.brimevik.qcontact.view.contact.list.ui.ContactTabRow
import com.brimevik.qcontact.view.contact.list.ui.OnTabClickListener
import com.brimevik.qcontact.view.contact.list.ui.searchAction
import kotlinx.coroutines.launch
import model.TabItem
import model.titleTextResourceId
import theme.AppTheme
import toolbar.ToolbarMenuButton

/**
 * The main screen's bar: the current tab's title, search, a menu of help, billing (unless
 * licensed) and settings, and the tabs below it.
 */
@Composable
fun TopBar(
    data: List<TabItem>,
    pagerState: PagerState,
    licenseState: LicenseViewModel.LicenseState,
    onClickHelp: () -> Unit,
    onClickBilling: () -> Unit,
    onClickSettings: () -> Unit,
    onClickSearch: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Titles are indexed the same as data and the pager's pages.
    val titles = data.map { context.getString(titleTextResourceId(it.name)) }
    Column {
        // data must not be empty, because coerceIn throws on an empty range. Otherwise the page is
        // clamped, so page 4 with three titles shows the third. takeUnless yields null when
        // licensed, and listOfNotNull then drops billing.
        Toolbar(
            title = titles[pagerState.currentPage.coerceIn(titles.indices)],
            actions = listOf(searchAction(onClickSearch)),
            menuButtons = listOfNotNull(
                ToolbarMenuButton(context.getString(R.string.menu_help), onClickHelp),
                ToolbarMenuButton(context.getString(R.string.menu_billing), onClickBilling).takeUnless { licenseState.hasLicense },
                ToolbarMenuButton(context.getString(R.string.title_settings), onClickSettings),
            ),
        )
        ContactTabRow(Modifier.height(AppTheme.dimens.tabBarHeight), titles, pagerState, object : OnTabClickListener {
            override fun onTabClick(index: Int) {
                // animateScrollToPage suspends, so it runs in the composition's scope; tapping
                // another tab mid-animation starts a new scroll.
                scope.launch { pagerState.animateScrollToPage(index) }
            }
        })
    }
}
