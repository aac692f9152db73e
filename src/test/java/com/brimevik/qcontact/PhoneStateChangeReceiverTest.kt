/*
 * Tests the call timer across its parts. The phone-state receiver, on an outgoing off-hook call,
 * records a start time in shared preferences, registers a telephony callback and enqueues unique
 * CallTimerWorker work. That callback, on idle, resets the start to 0 and clears itself. The
 * worker shows notification 999, vibrates for 100 ms near the end and resets the start. The timer
 * switch being off, or a ringing state before off-hook, keeps the timer from starting; call states
 * are set on the shadow TelephonyManager and the main looper is run after each change.
 */
package com.brimevik.qcontact

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Vibrator
import android.telephony.TelephonyManager
import androidx.startup.InitializationProvider
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.brimevik.qcontact.worker.CallTimerWorker
import common.CallbackHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preference.SharedPrefs

@RunWith(RobolectricTestRunner::class)
class PhoneStateChangeReceiverTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = SharedPrefs.getDefault(app)
    private val telephony = shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
    /**
     * The recorded start time, or -1 when nothing was stored; the tests tell a timer that never
     * started (-1) from one that was stopped (0).
     */
    private fun start() = prefs.getLong(app.getString(R.string.pref_key_call_timer_start), -1)

    @Test
    fun aDialledCallStartsTheCallTimerAndHangingUpStopsIt() {
        // the host starts the manifest's startup provider, which sets WorkManager up
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.brimevik.qcontact.androidx-startup")
        // The timer stays off unless this switch is true, as the second test shows.
        prefs.edit().putBoolean(app.getString(R.string.prep_call_timer), true).apply()

        // a call is dialled: the phone goes off hook and the system broadcasts PHONE_STATE
        telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK)
        PhoneStateChangeReceiver().onReceive(app, Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED))
        // The callback registration and the timer start run as main-looper tasks, so the looper is
        // drained before asserting.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(CallbackHolder.telephonyCallback)
        assertTrue(start() > 0)
        // Exactly one work entry exists under the unique name CallTimerWorker.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("CallTimerWorker").get().size)

        // hanging up stops the timer and drops the callback
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE)
        // Only the state changes here, with no second onReceive call, so the stop comes from the
        // callback registered above.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0L, start())
        assertNull(CallbackHolder.telephonyCallback)
    }

    @Test
    fun anAnsweredCallOrATimerSwitchedOffStartsNoTimer() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.brimevik.qcontact.androidx-startup")
        val key = app.getString(R.string.pref_key_call_timer_start)

        // the setting is off: a dialled call is not timed
        telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK)
        PhoneStateChangeReceiver().onReceive(app, Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED))
        shadowOf(Looper.getMainLooper()).idle()
        // -1 means nothing was written: with the switch off, no start time is recorded at all.
        assertEquals(-1L, prefs.getLong(key, -1))
        // The state goes back to idle so the next part starts with no call in progress.
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE)
        shadowOf(Looper.getMainLooper()).idle()

        // the setting is on, but the phone rang first: an answered call is not timed either
        prefs.edit().putBoolean(app.getString(R.string.prep_call_timer), true).apply()
        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING)
        PhoneStateChangeReceiver().onReceive(app, Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED))
        shadowOf(Looper.getMainLooper()).idle()
        // Off hook after ringing, again with no further onReceive call.
        telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK)
        shadowOf(Looper.getMainLooper()).idle()
        // 0 rather than -1 shows a value was written, yet it is the stopped value, not a start
        // time.
        assertEquals(0L, prefs.getLong(key, -1))
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theCallTimerShowsItsNotificationVibratesInItsLastSecondsAndEndsWhenTheTimeIsUp() {
        // This test enqueues the worker directly, so neither the receiver nor the callback takes
        // part.
        startWorkManagerInTheDefaultProcess(app)
        // a one-minute timer (the setting plus one minute) started 58 s ago
        prefs.edit().putInt(app.getString(R.string.pref_key_call_timer_time), 0)
            .putLong(app.getString(R.string.pref_key_call_timer_start), System.currentTimeMillis() - 58_000).apply()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // With 60 s in total and a start 58 s back, about 2 s remain, inside the last seconds in
        // which the worker vibrates.
        val work = OneTimeWorkRequest.from(CallTimerWorker::class.java)
        WorkManager.getInstance(app).enqueue(work)

        // The worker runs off the main thread, so the looper is driven until notification 999
        // appears.
        idleMainLooperUntil { notifications.getNotification(999) != null }
        assertEquals(app.getString(R.string.notification_timer_title), notifications.getNotification(999).extras.getString(Notification.EXTRA_TITLE))
        idleMainLooperUntil { WorkManager.getInstance(app).getWorkInfoById(work.id).get().state.isFinished }
        // The shadow Vibrator records the length of the last vibration: 100 ms.
        assertEquals(100L, shadowOf(app.getSystemService(Vibrator::class.java)).milliseconds)
        // Once the work has finished, the notification is cancelled and the start time is back at
        // 0.
        assertNull(notifications.getNotification(999))
        assertEquals(0L, start())
    }
}
