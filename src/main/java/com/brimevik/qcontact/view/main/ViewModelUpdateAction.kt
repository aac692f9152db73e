/*
 * Passed as the third handler to the delete-dialog helper; it closes the dialog without deleting
 * anything.
 */
package com.brimevik.qcontact.view.main

/**
 * how
 * - 通話履歴削除ダイアログを閉じる
 * what をやるクラス
 * - 通話履歴削除ダイアログの取り消し時の処理
 * gate:com.brimevik.qcontact.view.main.MainActivity
 * impl:com.brimevik.qcontact.view.main.ViewModelUpdateAction.kt
 */
class ViewModelUpdateAction(
    private val activity:MainActivity
):()->Unit {
    override fun invoke() {
        activity.mainViewModel.hideCallLogDeleteDialog()
    }
}
