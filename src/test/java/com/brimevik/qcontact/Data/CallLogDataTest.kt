/*
 * Checks CallLogData.queryCallLogs against four calls in a test call-log provider: A incoming at
 * 1000 and 2000, B missed at 3000 and C outgoing at 4000. One test covers the type filters, the
 * number filter, grouping of consecutive calls to one number and type, the EOF row that ends a
 * short page, and the start bound that picks the next page.
 */
package com.brimevik.qcontact.Data

import android.content.ContentValues
import android.provider.CallLog
import calllog.CallLogAndContactRepositoryTest.TestCallLogProvider
import com.brimevik.qcontact.Base.Global.CallLogFilterType
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CallLogDataTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun calls() {
        Robolectric.setupContentProvider(TestCallLogProvider::class.java, CallLog.AUTHORITY)
        listOf(Triple("A", 1000L, CallLog.Calls.INCOMING_TYPE), Triple("A", 2000L, CallLog.Calls.INCOMING_TYPE),
            Triple("B", 3000L, CallLog.Calls.MISSED_TYPE), Triple("C", 4000L, CallLog.Calls.OUTGOING_TYPE)).forEach { (number, date, type) ->
            app.contentResolver.insert(CallLog.Calls.CONTENT_URI, ContentValues().apply {
                put(CallLog.Calls.NUMBER, number); put(CallLog.Calls.DATE, date); put(CallLog.Calls.TYPE, type)
            })
        }
    }

    /**
     * Reduces a result to its numbers, including the EOF marker row.
     */
    private fun numbers(list: List<CallLogData>) = list.map { it.number }

    @Test
    fun theCallLogIsFilteredPagedAndGroupedByNumber() {
        // all calls, newest first, runs of one number and type folded, and the end marked
        val grouped = CallLogData.queryCallLogs(app, CallLogFilterType.ALL, 0, 20, null, true)
        assertEquals(listOf("C", "B", "A", "EOF"), numbers(grouped))
        // The folded A row is the call at 2000, and the older call at 1000 is its only child.
        assertEquals(listOf(1000L), grouped[2].childList.map { it.date })

        // Incoming and missed calls only, newest first, with grouping off so both A calls stay
        // separate.
        assertEquals(listOf("B", "A", "A", "EOF"), numbers(CallLogData.queryCallLogs(app, CallLogFilterType.INCOM_MISSING, 0, 20, null, false)))
        assertEquals(listOf("C", "EOF"), numbers(CallLogData.queryCallLogs(app, CallLogFilterType.OUTGOING, 0, 20, null, false)))
        // Only numbers in the list pass, so B and C drop out.
        assertEquals(listOf("A", "A", "EOF"), numbers(CallLogData.queryCallLogs(app, CallLogFilterType.ALL, 0, 20, listOf("A"), false)))

        // the next page starts below the oldest row shown; a full page has no end marker
        assertEquals(listOf("A"), numbers(CallLogData.queryCallLogs(app, CallLogFilterType.ALL, 3000, 1, null, false)))
    }
}
