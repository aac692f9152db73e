/*
 * Broadcast entry point for missed-call events from the telecom system and for taps on the clear
 * action. The telecom broadcast carries a count and a number, which are handed to
 * MissedCallNotificationWorker as input data. The clear action built by createClearPendingIntent
 * enqueues ClearMissedCountWorker. The receiver itself only builds and enqueues WorkManager
 * requests.
 */
package com.brimevik.qcontact

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telecom.TelecomManager
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.brimevik.qcontact.worker.ClearMissedCountWorker
import com.brimevik.qcontact.worker.MissedCallNotificationWorker

class MissedCallNotificationReceiver : BroadcastReceiver() {
    companion object {
        /**
         * The explicit component routes the tap back to this receiver. Its action is ACTION_VIEW
         * rather than the telecom action, so onReceive takes the else branch and reads
         * "action_type". The fixed request code 10 means repeated calls produce a matching
         * PendingIntent, and FLAG_IMMUTABLE keeps its intent from being changed by the sender.
         */
        fun createClearPendingIntent(context: Context): PendingIntent {
            val intent = Intent(context, MissedCallNotificationReceiver::class.java).apply {
                action = Intent.ACTION_VIEW
                putExtra("action_type", "clear_missed_call")
            }
            return PendingIntent.getBroadcast(
                context,
                10,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
        }
    }

    @SuppressLint("MissingPermission")
    override fun onReceive(context: Context, intent: Intent) {
        if(TelecomManager.ACTION_SHOW_MISSED_CALLS_NOTIFICATION == intent.action) {
            // -1 marks a missing extra. Together with the check below, a count of 0 or a missing
            // count enqueues nothing.
            val missedCount = intent.getIntExtra(
                TelecomManager.EXTRA_NOTIFICATION_COUNT, -1
            )
            // May be null; in that case the worker receives null under "phoneNumber".
            val phoneNumber = intent.getStringExtra(TelecomManager.EXTRA_NOTIFICATION_PHONE_NUMBER)

            if(missedCount > 0) {
                val workManager = WorkManager.getInstance(context)
                val data = Data.Builder().apply {
                    putString("phoneNumber",phoneNumber)
                    putInt("missed_count",missedCount)
                }.build()

                val missingNotification = OneTimeWorkRequestBuilder<MissedCallNotificationWorker>()
                    .setInputData(data)
                    .build()

                // REPLACE swaps a still-pending "missing_notify" job for this request, so the
                // newest count and number are shown.
                workManager.run {
                    enqueueUniqueWork(
                        "missing_notify",
                        ExistingWorkPolicy.REPLACE,
                        missingNotification
                    )
                }
            }
        } else {
            // Any other broadcast without a matching action_type is ignored.
            when(intent.getStringExtra("action_type")){
                "clear_missed_call" -> {
                    val workManager = WorkManager.getInstance(context)
                    val clearMissedCount = OneTimeWorkRequestBuilder<ClearMissedCountWorker>()
                        .build()

                    workManager.run {
                        // This is a plain enqueue rather than unique work, so each tap adds its
                        // own clear job.
                        enqueue(clearMissedCount)
                    }
                }
            }
        }
    }
}
