/*
 * Runs the gallery permission check for TabEditFragment. showGalleryWithPermissionCheck opens the
 * gallery when the permission is already held and otherwise requests it under code 9.
 * onRequestPermissionsResult opens the gallery only when that code returns with all results
 * granted.
 */
@file:JvmName("TabEditFragmentPermissionsDispatcher")

package com.brimevik.qcontact.view.tab

import android.os.Build
import permissions.dispatcher.PermissionUtils

private const val REQUEST_SHOWGALLERY = 9

// From API 33 pictures are read with READ_MEDIA_IMAGES; READ_EXTERNAL_STORAGE is denied there.
private val PERMISSION_SHOWGALLERY = arrayOf(
    if (Build.VERSION.SDK_INT >= 33) "android.permission.READ_MEDIA_IMAGES" else "android.permission.READ_EXTERNAL_STORAGE"
)

fun TabEditFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_SHOWGALLERY-> run {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                showGallery()
            }
        }
    }
}

fun TabEditFragment.showGalleryWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_SHOWGALLERY)) {
        showGallery()
    } else {
        // The answer arrives in the fragment's onRequestPermissionsResult override, which passes
        // it back here.
        requestPermissions(PERMISSION_SHOWGALLERY,REQUEST_SHOWGALLERY)
    }
}
