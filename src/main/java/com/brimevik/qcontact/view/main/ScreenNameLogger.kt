/*
 * On tab selection it first animates the pager to the chosen page, then passes that tab's name to
 * PermissionUtil.onScreenChanged; the name is looked up in the tab list, so the index must be
 * within it.
 */
package com.brimevik.qcontact.view.main

import android.os.Bundle
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import model.Tab
import util.PermissionUtil

/**
 * how
 * - 指定ページへスクロールしてから、スクリーン名を記録する
 * what をやる関数
 * - タブ選択時の処理
 * gate:com.brimevik.qcontact.view.main.MainActivity
 * impl:com.brimevik.qcontact.view.main.ScreenNameLogger.kt
 */
@OptIn(ExperimentalFoundationApi::class)
suspend fun logScreenName(
    pagerState: PagerState,
    it: Int,
    activity: MainActivity,
    pages: State<List<Tab>>
) {
    // Offset 0f aligns the page exactly; the call returns only after the animation ends.
    pagerState.animateScrollToPage(it, 0f)
    val bundle = Bundle()

    bundle.putString("screen_name", pages.value[it].name)
    bundle.putString("screen_class", "MainActivity")

    PermissionUtil.onScreenChanged(activity, pages.value[it].name)
}
