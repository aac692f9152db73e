/*
 * Runs a call timer as a foreground job that keeps an ongoing notification posted and checks the
 * elapsed time about once a second. The start time stored in shared preferences acts as the on/off
 * switch: the loop runs only while it is above zero. The device vibrates during the last ten
 * seconds before a limit read from the same preferences. setForeground must run before the loop,
 * which re-posts the same notification id each pass.
 */
package com.brimevik.qcontact.worker

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.brimevik.qcontact.R
import extension.vibrateCompat
import preference.SharedPrefs
import util.TimeCalculator
import java.util.Calendar
import java.util.concurrent.CancellationException

class CallTimerWorker(
    private val context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        try {
            setForeground(createForegroundInfo())
            runTimerLoop()
        } catch (exception: CancellationException) {
            // the worker was stopped; clean up below
        }

        // Reached both after the loop ends and after cancellation, so the stored start time is
        // zeroed and the notification removed when the worker finishes.
        clearStartTime()
        cancelTimer(context)
        return Result.success()
    }

    private fun clearStartTime() {
        SharedPrefs.getDefault(applicationContext)
            .edit()
            .putLong(applicationContext.getString(R.string.pref_key_call_timer_start), 0L)
            .apply()
    }

    private fun createForegroundInfo(): ForegroundInfo {
        return ForegroundInfo(NOTIFICATION_ID, createNotification())
    }

    private fun createNotification(): Notification {
        return NotificationCompat.Builder(
            applicationContext,
            applicationContext.getString(R.string.notification_channel_timer)
        ).setSmallIcon(R.drawable.ic_timer_small)
            .setContentTitle(applicationContext.getString(R.string.notification_timer_title))
            .setOngoing(true)
            .setContentText(applicationContext.getString(R.string.notification_timer_msg))
            .setAutoCancel(false)
            .build()
    }

    private fun runTimerLoop() {
        // Zero means no timer is running, so doWork goes straight to cleanup.
        val startTimestamp = SharedPrefs.getDefault(applicationContext)
            .getLong(applicationContext.getString(R.string.pref_key_call_timer_start), 0L)
        if (startTimestamp <= 0L) return

        val startDate = TimeCalculator.toLocalDateTime(startTimestamp)

        try {
            // The preference is re-read each pass, so zeroing it elsewhere, as cancelTimer does,
            // ends the loop within about a second.
            while (SharedPrefs.getDefault(applicationContext)
                    .getLong(applicationContext.getString(R.string.pref_key_call_timer_start), 0L) > 0L
            ) {
                if (isStopped) break
                // The stored minute count plus one, times 60: a stored 3 gives (3 + 1) * 60 = 240
                // seconds, and a missing value gives 60.
                val maxSecond = (SharedPrefs.getDefault(applicationContext)
                    .getInt(applicationContext.getString(R.string.pref_key_call_timer_time), 0) + 1) * 60
                if (TimeCalculator.elapsedSeconds(startDate) > maxSecond) {
                    break
                }
                // With a 240-second limit, elapsed values 231 through 240 fall in this window, so
                // each of those passes vibrates.
                if (TimeCalculator.elapsedSeconds(startDate) > maxSecond.minus(BEFORE_NOTIFY_ALERT_SECOND)) {
                    val vibrator = when {
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                            val manager =
                                context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                            manager.defaultVibrator
                        }
                        else -> {
                            applicationContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                        }
                    }
                    vibrator.vibrateCompat(BEFORE_NOTIFY_ALERT_VIBRATION)
                }

                val manager =
                    applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                manager.notify(NOTIFICATION_ID, createNotification())
                Thread.sleep(1000)
            }
        } catch (e: Exception) {
            Log.e("CallTimerService", e.message ?: "")
        }
    }

    companion object {
        private const val BEFORE_NOTIFY_ALERT_VIBRATION = 100L
        private const val BEFORE_NOTIFY_ALERT_SECOND = 10
        private const val NOTIFICATION_ID = 999

        /**
         * Stop path callable without a worker instance: it removes the timer notification and
         * zeroes the start time, which also ends a running loop at its next check.
         */
        fun cancelTimer(context: Context) {
            val manager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.cancel(NOTIFICATION_ID)
            SharedPrefs.getDefault(context).edit()
                .putLong(
                    context.getString(R.string.pref_key_call_timer_start),
                    0L
                )
                .apply()
        }
    }
}
