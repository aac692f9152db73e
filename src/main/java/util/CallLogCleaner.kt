package util

import android.app.NotificationManager
import android.content.Context

object CallLogCleaner {
    /** Removes the missed-call notifications: the summary and every call under it. */
    fun removeCallBack(context: Context) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.activeNotifications
            .filter { it.id == MISSED_CALL_SUMMARY_ID || it.tag == MISSED_CALL_TAG }
            .forEach { manager.cancel(it.tag, it.id) }
    }

    private const val MISSED_CALL_SUMMARY_ID = 1000
    private const val MISSED_CALL_TAG = "child_notify"
}
