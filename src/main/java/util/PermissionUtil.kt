package util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

object PermissionUtil {
    fun hasCallPermission(context: Context): Boolean =
        context.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
}
