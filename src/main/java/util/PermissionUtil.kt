/*
 * Answers whether the app holds a runtime permission: placing calls, reading the call log, reading
 * contacts, or reading phone state. Each check compares checkSelfPermission with
 * PERMISSION_GRANTED, so a denied permission and one never asked for both give false.
 */
package util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

object PermissionUtil {
    fun hasCallPermission(context: Context): Boolean =
        context.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED

    fun hasCallLogPermission(context: Context): Boolean =
        context.checkSelfPermission(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED

    fun hasContactsPermission(context: Context): Boolean =
        context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED

    /** The SIMs may be read (READ_PHONE_STATE). */
    fun hasPermission(context: Context): Boolean =
        context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
}
