/*
 * Gates the fragment's two actions behind runtime permissions. Each *WithPermissionCheck runs its
 * action at once if every listed permission is held, or otherwise requests them under its own
 * request code. onRequestPermissionsResult maps that code back and reruns the action only when
 * every result is a grant, so a denial does nothing.
 */
@file:JvmName("GeneralPreferenceFragmentPermissionsDispatcher")

package com.brimevik.qcontact.view.settings.general

import android.Manifest
import android.os.Build
import permissions.dispatcher.PermissionUtils

/**
 * Request codes 3 and 4 must differ, since the result callback tells the two actions apart only by
 * code.
 */
private const val REQUEST_SETDEFAULTAPP = 3
private val PERMISSION_SETDEFAULTAPP = arrayOf(
    Manifest.permission.WRITE_CALL_LOG,
    Manifest.permission.READ_CALL_LOG
)
private const val REQUEST_SHOWGALLERY = 4
// From API 33 pictures are read with READ_MEDIA_IMAGES; READ_EXTERNAL_STORAGE is denied there.
private val PERMISSION_SHOWGALLERY = arrayOf(
    if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
)

fun GeneralPreferenceFragment.setDefaultAppWithPermissionCheck() {
    val permissionRequest = PERMISSION_SETDEFAULTAPP

    // The spread operator passes the array as the varargs permission list.
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *permissionRequest)) {
        setDefaultApp()
    } else {
        requestPermissions(permissionRequest, REQUEST_SETDEFAULTAPP)
    }
}

fun GeneralPreferenceFragment.showGalleryWithPermissionCheck() {
    val permissionRequest = PERMISSION_SHOWGALLERY

    if (PermissionUtils.hasSelfPermissions(requireActivity(), *permissionRequest)) {
        showGallery()
    } else {
        requestPermissions(permissionRequest, REQUEST_SHOWGALLERY)
    }
}

fun GeneralPreferenceFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Codes this file never issued fall to the empty else branch and are ignored.
    when (requestCode) {
        REQUEST_SETDEFAULTAPP -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                setDefaultApp()
            }
        }
        REQUEST_SHOWGALLERY -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                showGallery()
            }
        }
        else -> run {
        }
    }
}
