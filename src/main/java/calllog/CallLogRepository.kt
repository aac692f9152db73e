/*
 * Reads and changes the system call log through a ContentResolver, turning cursor rows into plain
 * Kotlin objects. Each query copies its rows into a list inside use, so the cursor is closed
 * before the result is returned. A null cursor from the provider becomes an empty list or 0. The
 * suspend methods move provider work to the IO dispatcher, while getMissedCalls and
 * getLastUpdateTime run on the caller's thread. Columns are read by position, so each projection's
 * order must match the getters that follow it.
 */
package calllog

import android.content.ContentResolver
import android.content.ContentValues
import android.provider.CallLog
import android.provider.CallLog.Calls
import com.brimevik.qcontact.entity.contentProvider.CallLogInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A missed call that has not been seen yet. */
data class MissedCall(val name: String?, val number: String, val date: Long)

/** The phone's call log. */
interface CallLogRepository {
    /** The unseen missed calls, newest first. */
    fun getMissedCalls(): List<MissedCall>

    /** Every call, newest first. */
    suspend fun getCallLogs(): List<CallLogInterface>

    /**
     * Removes the row whose _ID equals id. An id that matches no row deletes nothing.
     */
    suspend fun deleteCallLog(id: Int)

    /** The calls are marked seen and read. */
    suspend fun markRead(ids: List<Long>)

    /** When the newest call was logged; 0 when the log may not be read or is empty. */
    fun getLastUpdateTime(permitted: Boolean): Long
}

/** One row of the phone's call log. */
data class CallLogRow(
    override val id: Long,
    override val date: Long,
    override val number: String,
    override val duration: Long,
    override val type: Int,
    override val new: Int,
    override val numberLabel: String,
    override val features: Int,
    override val numberType: Int,
    override val dataUsage: Long,
    override val componentName: String,
    override val phoneAccountId: String,
    override val numberPresentationType: Int,
    override val name: String,
) : CallLogInterface

class CallLogRepositoryImpl(private val contentResolver: ContentResolver) : CallLogRepository {

    /**
     * Returns only missed calls still flagged NEW = 1. markRead sets NEW to 0, which drops those
     * calls from this list.
     */
    override fun getMissedCalls(): List<MissedCall> =
        contentResolver.query(
            CallLog.Calls.CONTENT_URI,
            arrayOf(CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.DATE),
            "${CallLog.Calls.TYPE} = ? AND ${CallLog.Calls.NEW} = 1",
            arrayOf(CallLog.Calls.MISSED_TYPE.toString()),
            "${CallLog.Calls.DATE} DESC"
        )?.use { cursor ->
            generateSequence {
                // A missing cached name stays null, while a missing number becomes an empty
                // string.
                if (cursor.moveToNext()) MissedCall(cursor.getString(0), cursor.getString(1).orEmpty(), cursor.getLong(2)) else null
            }.toList()
        } ?: emptyList()

    override suspend fun getCallLogs(): List<CallLogInterface> = withContext(Dispatchers.IO) {
        contentResolver.query(
            Calls.CONTENT_URI,
            arrayOf(Calls._ID, Calls.DATE, Calls.NUMBER, Calls.DURATION, Calls.TYPE, Calls.NEW, Calls.CACHED_NUMBER_LABEL,
                Calls.FEATURES, Calls.CACHED_NUMBER_TYPE, Calls.DATA_USAGE, Calls.PHONE_ACCOUNT_COMPONENT_NAME,
                Calls.PHONE_ACCOUNT_ID, Calls.NUMBER_PRESENTATION, Calls.CACHED_NAME),
            null, null, "${Calls.DATE} DESC"
        )?.use { c ->
            generateSequence {
                // Positions 0 to 13 follow the projection above, and every text column is made
                // non-null with orEmpty. generateSequence stops at the first null, which comes
                // once moveToNext finds no row after the last one.
                if (!c.moveToNext()) null
                else CallLogRow(c.getLong(0), c.getLong(1), c.getString(2).orEmpty(), c.getLong(3), c.getInt(4),
                    c.getInt(5), c.getString(6).orEmpty(), c.getInt(7), c.getInt(8), c.getLong(9),
                    c.getString(10).orEmpty(), c.getString(11).orEmpty(), c.getInt(12), c.getString(13).orEmpty())
            }.toList()
        } ?: emptyList()
    }

    override suspend fun deleteCallLog(id: Int) {
        withContext(Dispatchers.IO) {
            contentResolver.delete(CallLog.Calls.CONTENT_URI, "${CallLog.Calls._ID} = ?", arrayOf(id.toString()))
        }
    }

    override suspend fun markRead(ids: List<Long>) {
        withContext(Dispatchers.IO) {
            // Sets NEW to 0 and IS_READ to 1 in one update. One ? is built per id, so three ids
            // give "_ID IN (?, ?, ?)", with the ids bound as strings.
            contentResolver.update(CallLog.Calls.CONTENT_URI, ContentValues().apply { put(Calls.NEW, 0); put(Calls.IS_READ, 1) },
                "${Calls._ID} IN (${ids.joinToString { "?" }})", ids.map { it.toString() }.toTypedArray())
        }
    }

    /**
     * Reads only the first row of a DATE DESC query, which is the newest call. Without permission,
     * the provider is not queried at all.
     */
    override fun getLastUpdateTime(permitted: Boolean): Long =
        if (!permitted) 0L
        else contentResolver.query(CallLog.Calls.CONTENT_URI, arrayOf(CallLog.Calls.DATE), null, null, "${CallLog.Calls.DATE} DESC")
            ?.use { if (it.moveToFirst()) it.getLong(0) else 0L } ?: 0L
}
