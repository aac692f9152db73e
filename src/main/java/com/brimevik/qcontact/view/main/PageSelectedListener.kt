/*
 * Handles a tab tap by launching, on the given scope, a coroutine that runs logScreenName for the
 * tapped index, so the suspending pager scroll does not block the click callback.
 */
package com.brimevik.qcontact.view.main

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.Tab

/**
 * how
 * - ページ変更を実行する
 * what をやるクラス
 * - 渡された情報からページ遷移を実行する
 * gate:com.brimevik.qcontact.view.main.MainActivity
 * impl:com.brimevik.qcontact.view.main.PageSelectedListener.kt
 */
@OptIn(ExperimentalFoundationApi::class)
class PageSelectedListener(
    private val scope: CoroutineScope,
    private val pagerState:PagerState,
    private val activity: MainActivity,
    private val pages: State<List<Tab>>
):(Int)->Unit {
    /**
     * Receives the selected index from TabLayout's onSelected.
     */
    override fun invoke(it: Int) {
        scope.launch {
            logScreenName(pagerState, it, activity, pages)
        }
    }
}
