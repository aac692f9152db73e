/*
 * Runs the call-log reload only when both call-log read and write permissions are held; otherwise
 * it requests them, and reruns the reload from the permission result callback if all were granted.
 */
@file:JvmName("MainActivityPermissionsDispatcher")

package com.brimevik.qcontact.view.main

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * Request code that routes the permission result back to the call-log reload.
 */
private const val REQUEST_RELOADCALLLOG = 6

private val PERMISSION_RELOADCALLLOG = arrayOf(
    "android.permission.WRITE_CALL_LOG",
    "android.permission.READ_CALL_LOG",
)

fun MainActivity.reloadCallLogWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_RELOADCALLLOG)) {
        reloadCallLog()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_RELOADCALLLOG, REQUEST_RELOADCALLLOG)
    }
}

fun MainActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Results for any other request code are ignored here.
    when (requestCode) {
        REQUEST_RELOADCALLLOG -> when {
            PermissionUtils.verifyPermissions(*grantResults) -> reloadCallLog()
            else -> {
            }
        }
    }
}
