package calllog

import android.content.ContentResolver
import android.provider.CallLog

/** A missed call that has not been seen yet. */
data class MissedCall(val name: String?, val number: String, val date: Long)

/** The phone's call log. */
interface CallLogRepository {
    /** The unseen missed calls, newest first. */
    fun getMissedCalls(): List<MissedCall>
}

class CallLogRepositoryImpl(private val contentResolver: ContentResolver) : CallLogRepository {

    override fun getMissedCalls(): List<MissedCall> =
        contentResolver.query(
            CallLog.Calls.CONTENT_URI,
            arrayOf(CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.DATE),
            "${CallLog.Calls.TYPE} = ? AND ${CallLog.Calls.NEW} = 1",
            arrayOf(CallLog.Calls.MISSED_TYPE.toString()),
            "${CallLog.Calls.DATE} DESC"
        )?.use { cursor ->
            generateSequence {
                if (cursor.moveToNext()) MissedCall(cursor.getString(0), cursor.getString(1).orEmpty(), cursor.getLong(2)) else null
            }.toList()
        } ?: emptyList()
}
