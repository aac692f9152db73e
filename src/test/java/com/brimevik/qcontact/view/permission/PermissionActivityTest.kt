/*
 * Launches the permission onboarding screen for a result and presses its start button. With every
 * permission already granted, it ends with RESULT_OK. Otherwise it must request the whole set in
 * one call, and a denial must end it with RESULT_CANCELED and a toast pointing to the app
 * settings.
 */
package com.brimevik.qcontact.view.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.brimevik.qcontact.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PermissionActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * These are the exact permissions, in the order the screen is expected to request them;
     * assertArrayEquals compares the order too.
     */
    private val all = arrayOf(
        Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.CALL_PHONE, Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CONTACTS,
        Manifest.permission.WRITE_CONTACTS
    )

    @Test
    fun startingWithThePermissionsGrantedEndsTheOnboardingWithOk() {
        shadowOf(app).grantPermissions(*all)
        // launchActivityForResult keeps the result so it can be read after the activity finishes.
        val scenario = ActivityScenario.launchActivityForResult(PermissionActivity::class.java)
        compose.onNodeWithText(app.getString(R.string.permission_start)).performClick()
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
    }

    @Test
    fun deniedPermissionsCancelTheOnboarding() {
        val scenario = ActivityScenario.launchActivityForResult(PermissionActivity::class.java)
        compose.onNodeWithText(app.getString(R.string.permission_start)).performClick()
        scenario.onActivity { activity ->
            val request = shadowOf(activity).lastRequestedPermission
            assertArrayEquals(all, request.requestedPermissions)
            // Robolectric records the request but does not answer it. So the denial is delivered
            // by calling the callback with the same request code and one denial per permission.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(all.size) { PackageManager.PERMISSION_DENIED })
        }
        assertEquals(Activity.RESULT_CANCELED, scenario.result.resultCode)
        assertEquals("Please allow permissions from the app settings", ShadowToast.getTextOfLatestToast())
    }
}
