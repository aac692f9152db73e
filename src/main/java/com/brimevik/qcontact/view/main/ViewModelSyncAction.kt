/*
 * Passed as the fourth handler to the delete-dialog helper; it only closes the dialog and leaves
 * the call log untouched.
 */
package com.brimevik.qcontact.view.main

/**
 * how
 * - 通話履歴削除ダイアログを閉じる
 * what をやるクラス
 * - 通話履歴削除ダイアログを閉じたときの処理
 * gate:com.brimevik.qcontact.view.main.MainActivity
 * impl:com.brimevik.qcontact.view.main.ViewModelSyncAction.kt
 */
class ViewModelSyncAction(
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        activity.mainViewModel.run {
            hideCallLogDeleteDialog()
        }
    }
}
