/*
 * Receives page indexes from a flow and, when the tab at that index is flagged as incoming, runs
 * CallLogCleaner on the activity and resets the view model's current index to 0.
 */
package com.brimevik.qcontact.view.main

import androidx.compose.runtime.State
import util.CallLogCleaner
import kotlinx.coroutines.flow.FlowCollector
import model.Tab

/**
 * how
 * - 受け取ったページ番号を onUnreadChanged に回す
 * what をやるクラス
 * - 着信タブに切り替わったら CallLogCleaner を実行し、現在位置を 0 にする
 * gate:com.brimevik.qcontact.view.main.MainActivity
 * impl:com.brimevik.qcontact.view.main.IncomingCallCollector.kt
 */
class IncomingCallCollector(
    private val activity: MainActivity,
    private val pages: State<List<Tab>>
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) = onUnreadChanged(value)

    suspend fun onUnreadChanged(value: Int) {
        // The index must lie within the tab list; an out-of-range page throws.
        if (pages.value[value].isInComing) {
            CallLogCleaner.clean(activity)
            activity.mainViewModel.setCurrentIndex(0)
        }
    }
}
