/*
 * Routes the picker's permission flow. The check function calls fetchEmail at once if all four
 * permissions are held; otherwise it requests them under request code 2. The result handler acts
 * only on that code.
 */
@file:JvmName("ContactPickerActivityPermissionsDispatcher")

package com.brimevik.qcontact.view.contact.picker

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

private const val REQUEST_FETCHEMAIL = 2

private val PERMISSION_FETCHEMAIL = arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS, Manifest.permission.CALL_PHONE)

/**
 * Calls [ContactPickerActivity.fetchEmail] when the permissions are granted, requests them otherwise.
 */
internal fun ContactPickerActivity.fetchEmailWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_FETCHEMAIL)) {
        fetchEmail()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_FETCHEMAIL, REQUEST_FETCHEMAIL)
    }
}

internal fun ContactPickerActivity.onRequestPermissionsResult(
    requestCode: Int,
    grantResults: IntArray
) {
    when (requestCode) {
        REQUEST_FETCHEMAIL -> {
            // The grant results decide between loading and closing the picker; results for any
            // other request code are ignored.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                fetchEmail()
            } else {
                deniedPermission()
            }
        }
    }
}
