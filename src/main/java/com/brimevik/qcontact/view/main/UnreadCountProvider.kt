/*
 * Wraps the pager's currentPage as a zero-argument function so snapshotFlow can read it and emit
 * again whenever the current page changes.
 */
package com.brimevik.qcontact.view.main

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState

/**
 * how
 * - 現在ページを返すラップ
 * what をやるクラス
 * - ページャーの現在ページを提供する
 * gate:com.brimevik.qcontact.view.main.MainActivity
 * impl:com.brimevik.qcontact.view.main.UnreadCountProvider.kt
 */
@OptIn(ExperimentalFoundationApi::class)
class UnreadCountProvider(
    private val pagerState: PagerState
):()->Int {
    override fun invoke(): Int {
        return pagerState.currentPage
    }
}
