package util

import android.app.NotificationManager
import android.content.ContentValues
import android.content.Context
import android.provider.CallLog
import badge.BadgeUpdater

object CallLogCleaner {
    /** Removes the missed-call notifications: the summary and every call under it. */
    fun removeCallBack(context: Context) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.activeNotifications
            .filter { it.id == MISSED_CALL_SUMMARY_ID || it.tag == MISSED_CALL_TAG }
            .forEach { manager.cancel(it.tag, it.id) }
    }

    /** The missed calls not yet seen are marked seen and read; the launcher's count goes. */
    fun clearMissedCount(context: Context) {
        context.contentResolver.update(CallLog.Calls.CONTENT_URI,
            ContentValues().apply { put(CallLog.Calls.NEW, 0); put(CallLog.Calls.IS_READ, 1) },
            "${CallLog.Calls.TYPE} = ? AND ${CallLog.Calls.NEW} = ?", arrayOf(CallLog.Calls.MISSED_TYPE.toString(), "1"))
        BadgeUpdater.update(context, 0)
    }

    private const val MISSED_CALL_SUMMARY_ID = 1000
    private const val MISSED_CALL_TAG = "child_notify"
}
