/*
 * Shows an indefinite snackbar announcing an available update and, if the user taps UPDATE, calls
 * completeUpdate on the activity's appUpdateManager; the update flag in the view model is cleared
 * in either outcome.
 */
package com.brimevik.qcontact.view.main

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import com.brimevik.qcontact.R

/**
 * how
 * - [SnackbarHostState] で表示実行する
 * what をやる関数
 * - アップデートをインストールするためのスナックバーを表示させる
 * gate:com.brimevik.qcontact.view.main.MainActivity
 * impl:com.brimevik.qcontact.view.main.UpdateSnackbarCoroutine.kt
 */
suspend fun showUpdateSnackbar(snackbarHostState: SnackbarHostState, activity:MainActivity) {
    val message = activity.getString(R.string.message_update_available)
    val actionLabel = "UPDATE"

    // Indefinite keeps the snackbar up until the user acts or dismisses it, and the call suspends
    // until then.
    val result = snackbarHostState.showSnackbar(
        message = message,
        actionLabel = actionLabel,
        duration = SnackbarDuration.Indefinite
    )

    if (result == SnackbarResult.ActionPerformed) {
        activity.appUpdateManager.completeUpdate()
    }
    activity.mainViewModel.hideUpdateNotify()
}
