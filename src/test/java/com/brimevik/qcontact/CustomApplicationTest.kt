/*
 * Checks that the application Robolectric starts is CustomApplication and that its startup creates
 * both missed-call notification channels, the loud one at high importance and the silent one at
 * default importance with no sound.
 */
package com.brimevik.qcontact

import android.app.NotificationManager
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CustomApplicationTest {

    @Test
    fun startCreatesTheMissedCallChannels() {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric built the application class named in the manifest, so its startup code has
        // run.
        assertEquals(CustomApplication::class.java, app.javaClass)
        val manager = app.getSystemService(NotificationManager::class.java)!!
        val loud = manager.getNotificationChannel(app.getString(R.string.channel_missed_id))
        val silent = manager.getNotificationChannel(app.getString(R.string.channel_missed_silent_id))
        assertEquals(NotificationManager.IMPORTANCE_HIGH, loud.importance)
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, silent.importance)
        // No sound is set on the silent channel.
        assertEquals(null, silent.sound)
    }
}
