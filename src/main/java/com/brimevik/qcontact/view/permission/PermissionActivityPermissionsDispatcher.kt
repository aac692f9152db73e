/*
 * Checks and requests the two permission sets used by PermissionActivity and routes the system's
 * answer to its annotated methods. Each WithPermissionCheck function calls the granted method
 * directly when every permission in its set is already held. Otherwise it requests them under its
 * own request code. onRequestPermissionsResult then matches that code and calls either the granted
 * method or the denied method.
 */
@file:JvmName("PermissionActivityPermissionsDispatcher")

package com.brimevik.qcontact.view.permission

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * Codes 7 and 8 are the only link between a request and its callback, so they must stay distinct.
 */
private const val REQUEST_SHOWAPPSTART = 7

private val PERMISSION_SHOWAPPSTART = arrayOf(
    "android.permission.WRITE_CALL_LOG",
    "android.permission.READ_CALL_LOG",
    "android.permission.READ_PHONE_STATE",
    "android.permission.CALL_PHONE",
    "android.permission.GET_ACCOUNTS",
    "android.permission.READ_CONTACTS",
    "android.permission.WRITE_CONTACTS"
)

private const val REQUEST_SHOWAPPSTARTNOCALLLOG = 8

private val PERMISSION_SHOWAPPSTARTNOCALLLOG = arrayOf(
    "android.permission.GET_ACCOUNTS",
    "android.permission.READ_CONTACTS",
    "android.permission.WRITE_CONTACTS",
    "android.permission.CALL_PHONE"
)

fun PermissionActivity.showAppStartWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_SHOWAPPSTART)) {
        showAppStart()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_SHOWAPPSTART, REQUEST_SHOWAPPSTART)
    }
}

fun PermissionActivity.showAppStartNoCallLogWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_SHOWAPPSTARTNOCALLLOG)) {
        showAppStartNoCallLog()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_SHOWAPPSTARTNOCALLLOG, REQUEST_SHOWAPPSTARTNOCALLLOG)
    }
}

fun PermissionActivity.onRequestPermissionsResult(
    requestCode: Int,
    grantResults: IntArray
) {
    // Codes that match neither constant are ignored. verifyPermissions is true only when every
    // entry of grantResults is granted.
    when (requestCode) {
        REQUEST_SHOWAPPSTART -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                showAppStart()
            } else {
                appStartPermissionDenied()
            }
        }
        REQUEST_SHOWAPPSTARTNOCALLLOG -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                showAppStartNoCallLog()
            } else {
                deniedPermission()
            }
        }
    }
}
