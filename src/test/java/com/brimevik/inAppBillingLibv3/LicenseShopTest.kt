/*
 * Tests the license shop screen and its row adapter. The first test starts the activity with no
 * store data and expects the list visible, the progress bar gone and no rows. The second test
 * builds the adapter from three store items and an Inventory holding one purchase. It renders each
 * row and checks the status text, whether the buy button shows, and what a click reports.
 */
package com.brimevik.inAppBillingLibv3

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import com.brimevik.inAppBillingLibv3.Data.BillingItem
import com.brimevik.inAppBillingLibv3.Data.Purchase
import com.brimevik.qcontact.Activity.LicenseActivity
import com.brimevik.qcontact.Adapter.LicenseItemAdapter
import com.brimevik.qcontact.Data.LicenseItem
import com.brimevik.qcontact.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LicenseShopTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The title and description embed the SKU, so a row's text shows which item it came from:
     * extend004 gives "About extend004".
     */
    private fun item(sku: String) =
        LicenseItem(BillingItem("inapp", """{"productId":"$sku","title":"Title $sku","description":"About $sku","price":"1"}"""))

    @Test
    fun theShopOpensUnpaidWithWhatTheStoreLists() {
        val activity = Robolectric.buildActivity(LicenseActivity::class.java).setup().get()
        val list = activity.findViewById<ListView>(R.id.FrgLicenseListView)!!
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.FrgLicenseProgresssBar)!!.visibility)
        assertEquals(0, list.adapter.count)
    }

    @Test
    fun rowsOfferTheBuyButtonUntilOwnedAndExtend001CoversTheOthers() {
        // set up as paid by test code only: extend001 is owned
        val inventory = Inventory().apply { addPurchase(Purchase("inapp", """{"productId":"extend001"}""")) }
        val bought = mutableListOf<Any>()
        val adapter = LicenseItemAdapter(app, listOf(item("extend001"), item("extend002"), item("extend004")), inventory) { bought += it }

        // Each helper renders the row again with no recycled view, so every check sees freshly
        // bound views.
        fun row(i: Int) = adapter.getView(i, null, FrameLayout(app))
        fun text(i: Int, id: Int) = row(i).findViewById<TextView>(id)!!.text.toString()
        fun buy(i: Int) = row(i).findViewById<Button>(R.id.skinBuyButton)!!
        assertEquals("Title extend001", text(0, R.id.skinTitle))
        assertEquals(app.getString(R.string.licensed), text(0, R.id.skinStatus))
        assertEquals(View.GONE, buy(0).visibility)
        // extend002 was never bought, yet it is expected to show as licensed because extend001 is
        // owned; extend004 is not covered, so it shows its description and the buy button.
        assertEquals(app.getString(R.string.licensed), text(1, R.id.skinStatus))
        assertEquals(View.GONE, buy(1).visibility)
        assertEquals("About extend004", text(2, R.id.skinStatus))
        assertEquals(View.VISIBLE, buy(2).visibility)

        buy(2).performClick()
        // The click callback receives the row's SKU string.
        assertEquals(listOf<Any>("extend004"), bought)
    }
}
