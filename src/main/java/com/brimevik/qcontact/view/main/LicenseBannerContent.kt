/*
 * Draws a floating call button that starts the dialer activity, lifted above a bottom area whose
 * height depends on the license status. The current page, the tab list and the license state are
 * all observed, so the button appears, disappears or moves as they change.
 */
package com.brimevik.qcontact.view.main

import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

import com.brimevik.qcontact.LicenseViewModel
import com.brimevik.qcontact.entity.db.MainTabInterface

import uistate.UiState

import tab.MainTab

import theme.AppTheme

import util.SimCardUtil

/**
 * Shows a floating button that opens the dialer when no dialer tab exists,
 * except on the contact tab when [SimCardUtil.isSimReady] holds.
 */
internal class LicenseBannerContent(
    private val pagerState: PagerState,
    private val activity: MainActivity,
    private val tabs: State<List<MainTab>>,
    private val licenseState: State<UiState<LicenseViewModel.LicenseState>>,
) {
    @Composable
    operator fun invoke() {
        renderLicenseBanner()
    }

    @Composable
    private fun renderLicenseBanner() {
        // The size check comes first so that tabs.value[currentPage] is only read for an in-range
        // index. An out-of-range page counts as a non-contact page.
        if (tabs.value.size <= pagerState.currentPage || tabs.value[pagerState.currentPage].name != MainTabInterface.TAB_KEY.CONTACT || !SimCardUtil.isSimReady(LocalContext.current)) {
            if (tabs.value.none { it.name == MainTabInterface.TAB_KEY.DIALER }) {
                // bottomOffset maps the license status to a height; the theme spacing is added and
                // the sum negated, so the button moves up by that total.
                val bottomPadding = activity.mainViewModel.bottomOffset(licenseState.value.data.status)
                FloatingActionButton(
                    onClick = OpenDialerAction(activity),
                    modifier = Modifier.offset(y = -(bottomPadding + AppTheme.dimens.spacing)),
                ) {
                    Icon(imageVector = Icons.Filled.Call, contentDescription = null)
                }
            }
        }
    }
}
