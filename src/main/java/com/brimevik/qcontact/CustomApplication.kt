/*
 * Runs at application start-up: it turns on Crashlytics collection and then creates the
 * notification channels that the missed-call and call-timer notifications post to. Channel ids and
 * names come from string resources, so those resources must match the ids that the notification
 * builders use.
 */
package com.brimevik.qcontact

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import common.BaseApplication

class CustomApplication : BaseApplication() {
    override fun onCreate() {
        super.onCreate()

        //firebase crashrytics enable
        FirebaseCrashlytics.getInstance().apply {
            setCrashlyticsCollectionEnabled(true)
        }

        createNotificationChannels()
    }

    /**
     * Runs on every process start. Creating a channel whose id already exists is accepted, but the
     * existing channel keeps its sound, lights and vibration settings, so later edits to those
     * settings here do not reach devices that already have the channel.
     */
    private fun createNotificationChannels() {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        val missedChannel = NotificationChannel(
            getString(R.string.channel_missed_id),
            getString(R.string.channel_missed_name),
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            enableLights(true)
            enableVibration(true)
            setLockscreenVisibility(Notification.VISIBILITY_PRIVATE)
        }
        manager.createNotificationChannel(missedChannel)

        // The silent variant mutes sound, lights and vibration and shows its content on the lock
        // screen, while the missed channel hides its content there as private.
        val silentChannel = NotificationChannel(
            getString(R.string.channel_missed_silent_id),
            getString(R.string.channel_missed_silent_name),
            NotificationManager.IMPORTANCE_DEFAULT
        ).apply {
            setSound(null,null)
            enableLights(false)
            enableVibration(false)
            setLockscreenVisibility(Notification.VISIBILITY_PUBLIC)
        }
        manager.createNotificationChannel(silentChannel)

        // The ongoing notification of CallTimerWorker.
        manager.createNotificationChannel(NotificationChannel(
            getString(R.string.notification_channel_timer),
            getString(R.string.notification_channel_timer_name),
            NotificationManager.IMPORTANCE_LOW
        ))
    }
}
