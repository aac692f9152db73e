/*
 * Runs the prefix table through save, load, lookup by name and by id, update and delete, against
 * the app's SQLite storage under Robolectric.
 */
package com.brimevik.qcontact.Data

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PrefixDataTest {
    private val context = RuntimeEnvironment.getApplication()

    @Suppress("UNCHECKED_CAST")
    private fun load(enabledOnly: Boolean) = PrefixData.loadPrefixes(context, enabledOnly) as List<PrefixData>

    @Test
    fun prefixesAreSavedLoadedUpdatedAndDeletedInTablePrefix() {
        // the older SQLite helper is a process-wide singleton: start from an empty table
        PrefixData.saveAll(context, emptyList())
        // save returns a positive value for each new row; Carrier B is saved before Carrier A, yet
        // the enabled-only load below lists A first.
        assertTrue(PrefixData(true, "Carrier B", "0037", true, -1).save(context) > 0)
        assertTrue(PrefixData(true, "Carrier A", "0036", false, -1).save(context) > 0)
        assertTrue(PrefixData(false, "Off", "0000", false, -1).save(context) > 0)

        assertEquals(listOf("Carrier A", "Carrier B"), load(true).map { it.name })
        assertEquals(3, load(false).size)

        val b = PrefixData(context, "Carrier B")
        assertEquals("0037", b.prefixNum)
        assertEquals(true, b.startDisposeFlag)
        // Saving with b's existing id overwrites that row instead of adding one; the first
        // argument false takes Carrier B out of the enabled-only load, as it keeps Off out.
        PrefixData(false, "Carrier B", "0038", true, b.id).save(context)
        assertEquals(listOf("Carrier A"), load(true).map { it.name })
        assertEquals("0038", PrefixData(context, b.id).prefixNum)

        assertTrue(PrefixData.delete(context, b.id))
        // After the delete, two of the three rows remain, and the disabled row Off is among them.
        assertEquals(listOf("Carrier A", "Off"), load(false).map { it.name })
    }
}
