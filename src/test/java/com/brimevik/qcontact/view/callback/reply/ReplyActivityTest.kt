/*
 * Drives ReplyActivity through Robolectric with an action and a phone number as extras, and checks
 * the intent it starts before it finishes. The Room database is seeded first with one default
 * carrier prefix and one wildcard exclusion. With that seeding, a dial reply either gains the
 * prefix or passes through unchanged, while a message reply opens an SMS compose intent.
 */
package com.brimevik.qcontact.view.callback.reply

import com.brimevik.qcontact.onWorker
import com.brimevik.qcontact.idleMainLooperUntil
import android.content.Intent
import com.brimevik.qcontact.room.Prefix
import com.brimevik.qcontact.room.PrefixExclude
import com.brimevik.qcontact.view.call.CallActivity
import common.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReplyActivityTest {
    private val app = RuntimeEnvironment.getApplication() as BaseApplication

    @Before
    fun prefixes() {
        onWorker {
            // With the default flag set, this is the prefix the dial test expects to see in front
            // of the number.
            app.database.prefixDao().insertAll(listOf(Prefix("Carrier", "0037", firstDispose = true, def = true)))
            app.database.prefixExcludeDao().insertAll(listOf(PrefixExclude("0120", wildcard = true, label = "Free dial")))
        }
    }

    /**
     * Builds, creates and resumes the activity, waits until it is finishing, then returns the
     * activity it started. Any case where the activity stays open fails the assertTrue here.
     */
    private fun reply(action: String, number: String): Intent {
        val activity = Robolectric.buildActivity(ReplyActivity::class.java,
            Intent(app, ReplyActivity::class.java).putExtra("action", action).putExtra("phoneNumber", number)).setup().get()
        // the exclusions arrive from the database on Room's own thread
        idleMainLooperUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun dialCallsBackWithTheDefaultPrefixUnlessTheNumberIsExcluded() {
        val call = reply("dial", "0312345678")
        assertEquals(CallActivity::class.java.name, call.component!!.className)
        // 0312345678 loses its leading 0 and takes the prefix: 0037 + 312345678 = 0037312345678.
        assertEquals("0037312345678", call.getStringExtra(CallActivity.EXTRA_NUM))

        // 0120123456 matches the 0120 wildcard exclusion, so it is passed on unchanged.
        assertEquals("0120123456", reply("dial", "0120123456").getStringExtra(CallActivity.EXTRA_NUM))
    }

    @Test
    fun messageOpensTheMessagingAppOnTheNumber() {
        val sms = reply("message", "0312345678")
        assertEquals(Intent.ACTION_SENDTO, sms.action)
        assertEquals("smsto:0312345678", sms.data.toString())
    }
}
