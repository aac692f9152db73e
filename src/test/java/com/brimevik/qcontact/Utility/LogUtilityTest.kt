/*
 * Writes a log row through LogUtility and finds it in the text report. It then checks that a
 * cleanup with a seven-day age keeps the row. It finally checks that a cleanup with zero removes
 * it, returns the clean-up message and leaves an INFO entry in the report.
 */
package com.brimevik.qcontact.Utility

import com.brimevik.qcontact.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LogUtilityTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * The report is an array whose second element holds the text.
     */
    private fun report() = LogUtility.getLogReport(context)[1] as String

    @Test
    fun logRowsGoIntoTheReportAndCleanUpEmptiesTheTable() {
        LogUtility.insertLog(context, "ERROR", "cursor getInt no Column X")
        assertTrue(report().contains("ERROR:"))
        assertTrue(report().contains("cursor getInt no Column X"))

        // rows of today are younger than seven days and stay
        LogUtility.cleanUpLogs(context, 7)
        assertTrue(report().contains("cursor getInt no Column X"))

        // An age of 0 removes even today's rows, and the call returns the clean-up message string.
        assertEquals(context.getString(R.string.mesLogCleanUp), LogUtility.cleanUpLogs(context, 0))
        assertFalse(report().contains("cursor getInt no Column X"))
        assertTrue(report().contains("INFO:"))
    }
}
