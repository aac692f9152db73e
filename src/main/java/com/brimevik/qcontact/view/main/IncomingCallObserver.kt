/*
 * Turns the pager's current page into a flow and feeds each emitted index to
 * IncomingCallCollector; the call suspends for as long as the caller's coroutine stays active.
 */
package com.brimevik.qcontact.view.main

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import model.Tab

/**
 * how
 * - 現在ページの変化を snapshotFlow で collect する
 * what をやる関数
 * - ページの変化を [IncomingCallCollector] に渡す
 * gate:com.brimevik.qcontact.view.main.MainActivity
 * impl:com.brimevik.qcontact.view.main.IncomingCallObserver.kt
 */
@OptIn(ExperimentalFoundationApi::class)
suspend fun observeIncomingCalls(
    pagerState: PagerState,
    pages: State<List<Tab>>,
    activity: MainActivity
) {
    // snapshotFlow skips repeated equal values, so the cleanup runs once per page change.
    snapshotFlow(UnreadCountProvider(pagerState))
        .collect(IncomingCallCollector(activity, pages))
}
