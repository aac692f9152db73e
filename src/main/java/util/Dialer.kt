package util

import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.telecom.TelecomManager

/** Whether this app is the phone's default dialer. */
fun isDefaultDialer(context: Context): Boolean =
    (context.getSystemService(Context.TELECOM_SERVICE) as? TelecomManager)?.defaultDialerPackage == context.packageName

/** The system request to make this app the default dialer. */
fun createDefaultDialerIntent(context: Context): Intent =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        context.getSystemService(RoleManager::class.java)!!.createRequestRoleIntent(RoleManager.ROLE_DIALER)
    } else {
        Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
            .putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, context.packageName)
    }

/** Whether the app may read the device's accounts. */
fun isAccountEnabled(context: Context): Boolean =
    context.checkSelfPermission(android.Manifest.permission.GET_ACCOUNTS) == android.content.pm.PackageManager.PERMISSION_GRANTED

/** Whether the app may write the system settings (ringtones). */
fun isSettingsEnabled(context: Context): Boolean = android.provider.Settings.System.canWrite(context)

/** Whether the app may change the call log (mark calls read, delete them). */
fun canUpdateCallLog(context: Context): Boolean =
    context.checkSelfPermission(android.Manifest.permission.WRITE_CALL_LOG) == android.content.pm.PackageManager.PERMISSION_GRANTED

/** Calls the number through the app's call screen. */
fun dial(activity: android.app.Activity, number: String) {
    activity.startActivity(com.brimevik.qcontact.view.call.CallActivity.newIntent(activity, number))
}
