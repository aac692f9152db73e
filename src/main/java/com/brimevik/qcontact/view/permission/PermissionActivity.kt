/*
 * Onboarding screen that obtains the runtime permissions the app needs and reports the outcome to
 * its caller through the activity result. PermissionScreen calls onShowAppStart, which does one of
 * three things: prompts to become the default dialer, finishes at once, or starts a permission
 * request. The dispatcher extensions check or request the permissions and route the system
 * callback into the annotated methods.
 */
package com.brimevik.qcontact.view.permission

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions
import common.BaseActivity
import util.createDefaultDialerIntent
import util.isAccountEnabled
import util.isDefaultDialer
import util.isSettingsEnabled
import util.trackEvent

@RuntimePermissions
class PermissionActivity: BaseActivity() {
    val viewModel: PermissionViewModel by viewModels()


    /**
     * When the default-dialer prompt returns RESULT_OK, the full set is requested, including
     * call-log and phone-state. Any other result falls back to the four permissions without
     * call-log access.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if(result.resultCode == RESULT_OK) {
            showAppStartWithPermissionCheck()
        } else {
            showAppStartNoCallLogWithPermissionCheck()
        }
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, PermissionActivity::class.java)
        }
    }

    /**
     * The dispatcher calls this when any permission of the full seven-permission request is
     * refused.
     */
    @OnPermissionDenied(
        "android.permission.WRITE_CALL_LOG",
        "android.permission.READ_CALL_LOG",
        "android.permission.READ_PHONE_STATE",
        "android.permission.CALL_PHONE",
        "android.permission.GET_ACCOUNTS",
        "android.permission.READ_CONTACTS",
        "android.permission.WRITE_CONTACTS"
    )
    fun appStartPermissionDenied() {
        Toast.makeText(
            applicationContext,
            "Please allow permissions from the app settings",
            Toast.LENGTH_LONG
        ).show()
        finish()
    }

    @OnPermissionDenied(
        "android.permission.GET_ACCOUNTS",
        "android.permission.READ_CONTACTS",
        "android.permission.WRITE_CONTACTS",
        "android.permission.CALL_PHONE"
    )
    fun deniedPermission() {
        Toast.makeText(
            applicationContext,
            "Please allow permissions from the app settings",
            Toast.LENGTH_LONG
        ).show()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is set first so that finishing through a denial handler or the back button reports
        // RESULT_CANCELED. Only the granted paths replace it with RESULT_OK.
        setResult(RESULT_CANCELED)

        trackEvent(this, "tutorial_begin", null)

        setContent {
            PermissionScreen(
                viewModel,
                onShowAppStart = {
                    if (!isDefaultDialer(this@PermissionActivity) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
                        try {
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
                                resultLauncher.launch(createDefaultDialerIntent(this@PermissionActivity))
                            } else {
                                showAppStartWithPermissionCheck()
                            }
                        } catch (e: ActivityNotFoundException) {
                            Toast.makeText(this@PermissionActivity, "not supported default dialer", Toast.LENGTH_LONG).show()
                            showAppStartWithPermissionCheck()
                        }
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                        isAccountEnabled(this@PermissionActivity) &&
                        isSettingsEnabled(this@PermissionActivity)
                    ) {
                        setResult(RESULT_OK)
                        finish()
                    } else {
                        showAppStartWithPermissionCheck()
                    }
                }
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Forwards to the two-argument extension, which uses the request code to pick the
        // permission set that was asked for.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    @NeedsPermission(
        "android.permission.WRITE_CALL_LOG",
        "android.permission.READ_CALL_LOG",
        "android.permission.READ_PHONE_STATE",
        "android.permission.CALL_PHONE",
        "android.permission.GET_ACCOUNTS",
        "android.permission.READ_CONTACTS",
        "android.permission.WRITE_CONTACTS"
    )
    fun showAppStart() {
        // RESULT_OK is set before finish so the caller receives it.
        setResult(RESULT_OK)
        finish()
        trackEvent(this, "tutorial_complete", null)
    }

    @NeedsPermission(
        "android.permission.GET_ACCOUNTS",
        "android.permission.READ_CONTACTS",
        "android.permission.WRITE_CONTACTS",
        "android.permission.CALL_PHONE"
    )
    fun showAppStartNoCallLog() {
        setResult(RESULT_OK)
        finish()
        trackEvent(this, "tutorial_complete", null)
    }
}
