/*
 * Builds a LicenseViewModel under Robolectric, where billing reports no purchase. It checks that
 * the state reads connected with no license and no reward, and that a purchase attempt ends in
 * onPurchaseFailed with ITEM_UNAVAILABLE.
 */
package com.brimevik.qcontact

import android.app.Activity
import android.os.Looper
import com.android.billingclient.api.BillingClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import repository.PreferenceRepository

@RunWith(RobolectricTestRunner::class)
class LicenseViewModelTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun billingReadsUnpaidSoTheGatesStayAndAPurchaseReportsItsFailure() {
        val model = LicenseViewModel(context, PreferenceRepository(context))
        // Running the queued main-looper tasks lets the billing connection and its purchase query
        // finish before the state is read.
        shadowOf(Looper.getMainLooper()).idle()

        val state = model.state.value
        assertTrue(model.isReady())
        assertTrue(state.data.connected)
        assertFalse(state.data.hasLicense)
        assertFalse(state.data.reward)

        var failure: Pair<Int, String>? = null
        model.startPurchase(object : LicenseViewModel.PurchaseListener {
            // The product is expected to be unavailable here, so reaching this callback fails the
            // test through error.
            override fun onPurchaseLaunched() = error("no purchase can start here")
            override fun onPurchaseFailed(responseCode: Int, message: String) { failure = responseCode to message }
        }, Robolectric.buildActivity(Activity::class.java).get())
        assertEquals(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, failure!!.first)
    }
}
