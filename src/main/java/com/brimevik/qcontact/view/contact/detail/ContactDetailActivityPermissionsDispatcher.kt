/*
 * Handles runtime permissions for ContactDetailActivity. Each wrapper either calls its content
 * method at once when the whole permission set is already held, or requests that set under its own
 * request code. The results handler maps the code back and calls the content method only when the
 * grants are verified; otherwise it calls the matching denied handler.
 */
@file:JvmName("ContactDetailActivityPermissionsDispatcher")

package com.brimevik.qcontact.view.contact.detail

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * Distinct codes keep the pre-33 and API 33 requests apart in the results handler.
 */
private const val REQUEST_SETCONTENT = 0
private const val REQUEST_SETCONTENT33 = 1
/**
 * The arrays must list the same permissions as the activity's annotations for each set.
 */
private val PERMISSION_SETCONTENT = arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_EXTERNAL_STORAGE)
private val PERMISSION_SETCONTENT33 = arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_MEDIA_IMAGES)

/**
 * Request codes other than these two are ignored.
 */
fun ContactDetailActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_SETCONTENT -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                setContent()
            } else {
                deniedPermission()
            }
        }
        REQUEST_SETCONTENT33 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                setContent33()
            } else {
                deniedPermission33()
            }
        }
    }
}

fun ContactDetailActivity.setContentWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_SETCONTENT)) {
        setContent()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_SETCONTENT, REQUEST_SETCONTENT)
    }
}

fun ContactDetailActivity.setContent33WithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_SETCONTENT33)) {
        setContent33()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_SETCONTENT33, REQUEST_SETCONTENT33)
    }
}
