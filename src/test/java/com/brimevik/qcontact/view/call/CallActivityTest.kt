/*
 * Tests CallActivity, which only places a call. It dials the given number when CALL_PHONE is
 * granted and finishes in every case shown. With no permission or an empty number it starts
 * nothing and shows a toast instead.
 */
package com.brimevik.qcontact.view.call

import android.Manifest
import android.content.Intent
import com.brimevik.qcontact.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CallActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun launch(number: String) =
        Robolectric.buildActivity(CallActivity::class.java, CallActivity.newIntent(app, number)).setup().get()

    @Test
    fun aNumberIsCalledAndTheTrampolineCloses() {
        // Permission is granted before launch because the activity checks it on creation.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        val activity = launch("0312345678")
        val call = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:0312345678", call.data.toString())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutCallPermissionOrNumberNothingIsDialledAndTheUserIsTold() {
        // No permission has been granted yet, so nothing is dialled; the permission toast shows
        // and the activity still finishes.
        val refused = launch("0312345678")
        assertNull(shadowOf(refused).nextStartedActivity)
        assertEquals(app.getString(R.string.toast_pls_permit_dialog), ShadowToast.getTextOfLatestToast())
        assertTrue(refused.isFinishing)

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        // Even with the permission, an empty number starts no call and gets its own toast.
        val empty = launch("")
        assertNull(shadowOf(empty).nextStartedActivity)
        assertEquals(app.getString(R.string.toast_empty_phone_number), ShadowToast.getTextOfLatestToast())
    }
}
