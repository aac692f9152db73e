/*
 * Draws the Scaffold body: a pager filling the remaining height, the tab row beneath it, a banner
 * ad for unlicensed users and the call-log delete dialog. Tab taps go through
 * PageSelectedListener, which scrolls the pager and reports the screen name, while page changes
 * flow through observeIncomingCalls. It also shows the update snackbar when the view state asks
 * for it, and resets the license view model once a license check finishes without error but
 * reports the license as unverified. All inputs arrive as Compose State objects, so reading them
 * here recomposes the content when they change.
 */
package com.brimevik.qcontact.view.main

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.brimevik.qcontact.LicenseViewModel
import kotlinx.coroutines.CoroutineScope
import model.Tab
import uistate.UiState
import tabs.TabLayout

/**
 * how
 * - Scaffold の中身として呼び出す
 * what をやるクラス
 * - ページャー、タブ、広告、通話履歴削除ダイアログを並べ、ページ変化・更新通知・ライセンス状態を監視する
 * gate:com.brimevik.qcontact.view.main.MainActivity
 * impl:com.brimevik.qcontact.view.main.MainScreenContent.kt
 */
@OptIn(ExperimentalFoundationApi::class)
class MainScreenContent(
    private val pagerState: PagerState,
    private val snackbarHostState: SnackbarHostState,
    private val activity: MainActivity,
    private val pages: State<List<Tab>>,
    private val uiState: State<UiState<MainActivityViewModel.ViewState>>,
    private val scope: CoroutineScope,
    private val licenseState: State<UiState<LicenseViewModel.LicenseState>>
) {
    @Composable
    operator fun invoke(it: PaddingValues) {
        val tabData = uiState.value.data
        Column {
            // weight(1f, true) gives the pager all height left over after the tab row and ad,
            // which keeps those at the bottom.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, true),
            ) { page ->
                MainScreenContentTabs(activity, pages, page)
            }
            TabLayout(
                modifier = Modifier,
                pages = pages.value,
                pagerState = pagerState,
                unreadCount = tabData.missedCount,
                onSelected = PageSelectedListener(scope, pagerState, activity, pages)
            )
            // ライセンス済みの場合、広告を挿し込まない
            if (!licenseState.value.data.isLicensed) {
                // The factory builds the view once; AdLoadAction then requests a new ad on every
                // update pass.
                AndroidView(
                    factory = BannerAdViewFactory(activity),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(61.dp),
                    update = AdLoadAction
                )
            }
            activity.showCallLogDeleteConfirmDialogOf(
                uiState.value,
                ViewModelRefreshAction(activity, uiState),
                ViewModelUpdateAction(activity),
                ViewModelSyncAction(activity)
            )
        }
        // Keyed on pagerState, the observer starts once and is cancelled and restarted only if a
        // different pager state is passed.
        LaunchedEffect(pagerState) {
            observeIncomingCalls(
                pagerState = pagerState,
                pages = pages,
                activity = activity
            )
        }
        if (tabData.showUpdateNotify) {
            // If the flag turns false this effect leaves composition and its snackbar coroutine is
            // cancelled.
            LaunchedEffect(snackbarHostState) {
                showUpdateSnackbar(snackbarHostState, activity)
            }
        }
        // ライセンス状態の取得後、未確認ならライセンス状態をリセットさせる
        if (!licenseState.value.isLoading && licenseState.value.error == null) {
            if (!licenseState.value.data.isVerified) {
                activity.licenseViewModelOf().resetState()
            }
        }
    }
}
