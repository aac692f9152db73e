/*
 * Confirm handler for the call-log delete dialog: it deletes the entry whose key the view state
 * currently holds as selected, then closes the dialog through the main view model.
 */
package com.brimevik.qcontact.view.main

import androidx.compose.runtime.State
import uistate.UiState

/**
 * how
 * - 選択中の通話履歴を削除し、削除ダイアログを閉じる
 * what をやるクラス
 * - 通話履歴削除ダイアログの確定時の処理
 * gate:com.brimevik.qcontact.view.main.MainActivity
 * impl:com.brimevik.qcontact.view.main.ViewModelRefreshAction.kt
 */
class ViewModelRefreshAction(
    private val activity: MainActivity,
    private val uiState:State<UiState<MainActivityViewModel.ViewState>>
):()->Unit{
    override fun invoke() {
        activity.callLogDataViewModel
            .deleteCallLog(uiState.value.data.selectDeleteCallLogKey)
        activity.mainViewModel.hideCallLogDeleteDialog()
    }
}
