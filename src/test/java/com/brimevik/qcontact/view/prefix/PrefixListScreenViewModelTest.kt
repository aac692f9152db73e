/*
 * Runs the prefix list view model through adding, changing and deleting rows against the Room
 * prefix table. It then asks for presets, which are expected to fail to load.
 */
package com.brimevik.qcontact.view.prefix

import com.brimevik.qcontact.CustomApplication
import com.brimevik.qcontact.idleMainLooperUntil
import com.brimevik.qcontact.onWorker
import model.Prefix
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PrefixListScreenViewModelTest {
    private val app = RuntimeEnvironment.getApplication() as CustomApplication

    @Test
    fun prefixesAreAddedChangedAndDeletedAndUnreachablePresetsReportAnError() {
        // Rows are stored as the Room entity, while the view model takes the model.Prefix type
        // imported above.
        onWorker { app.database.prefixDao().insertAll(listOf(com.brimevik.qcontact.room.Prefix("Carrier A", "0036", true))) }
        val model = app.viewModelFactory.create(PrefixListScreenViewModel::class.java)
        // the list is reloaded after the edit dialog closes, so wait for the rows themselves
        fun expect(vararg rows: Pair<String, String>) {
            val shown = { model.stateFlow.value.data.data.map { it.name to it.number } }
            // runCatching swallows a timed-out wait, so that assertEquals reports the rows
            // actually shown.
            runCatching { idleMainLooperUntil { shown() == rows.toList() } }
            assertEquals(rows.toList(), shown())
        }
        expect("Carrier A" to "0036")

        // A new Prefix built from only a name and a number is added as a second row, after Carrier
        // A.
        model.update(Prefix(name = "Carrier B", number = "0037"))
        expect("Carrier A" to "0036", "Carrier B" to "0037")
        // A copy of the first row with a new number changes that row in place.
        model.update(model.stateFlow.value.data.data[0].copy(number = "0038"))
        expect("Carrier A" to "0038", "Carrier B" to "0037")
        model.delete(model.stateFlow.value.data.data[1])
        expect("Carrier A" to "0038")

        model.showPreset()
        // Presets cannot be fetched in the test, so an error must be set and the preset selection
        // dialog must stay closed.
        idleMainLooperUntil { model.stateFlow.value.error != null }
        assertFalse(model.stateFlow.value.data.presetSelectDialogOpen)
    }
}
