/*
 * Converts epoch milliseconds to local date-times and counts the seconds elapsed since one.
 */
package util

import java.time.Duration
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

object TimeCalculator {
    /**
     * Uses the device's current default time zone.
     */
    fun toLocalDateTime(epochMillis: Long): LocalDateTime =
        LocalDateTime.ofInstant(Instant.ofEpochMilli(epochMillis), ZoneId.systemDefault())

    /** Whole seconds from start until now. */
    fun elapsedSeconds(start: LocalDateTime): Long = Duration.between(start, LocalDateTime.now()).seconds
}
