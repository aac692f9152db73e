/*
 * Reacts to a returned activity result: on RESULT_OK it updates the star, group and dialer view
 * models only for tabs present in the current tab list, then refreshes the main view model; other
 * result codes change nothing.
 */
package com.brimevik.qcontact.view.main

import android.app.Activity
import androidx.activity.result.ActivityResult
import com.brimevik.qcontact.entity.db.MainTabInterface
import util.SimCardUtil

internal suspend fun MainActivity.updateContactResultCoroutine(
    result: ActivityResult
) {
    if (result.resultCode == Activity.RESULT_OK) {
        // update tabs by reload
        mainViewModel.let { viewModel ->
            if (viewModel.tabs.value.any { it.name == MainTabInterface.TAB_KEY.STAR }) {
                contactStarViewModelOf.update(SimCardUtil.load(this))
            }

            if (viewModel.tabs.value.any { it.name == MainTabInterface.TAB_KEY.GROUP }) {
                groupListViewModelOf.reload()
            }

            if (viewModel.tabs.value.any { it.name == MainTabInterface.TAB_KEY.DIALER }) {
                dialerViewModelOf.update(SimCardUtil.load(this))
            }

            // Runs after the per-tab updates, whether or not any tab matched.
            viewModel.refresh()
        }


    }
}
