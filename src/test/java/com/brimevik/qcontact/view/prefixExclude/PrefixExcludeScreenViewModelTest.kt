/*
 * Checks that the prefix exclusion screen's view model lists the rows already stored, adds,
 * relabels and deletes rows through update and delete, and leaves the list as it was after
 * clearDefaultPreset.
 */
package com.brimevik.qcontact.view.prefixExclude

import com.brimevik.qcontact.CustomApplication
import com.brimevik.qcontact.idleMainLooperUntil
import com.brimevik.qcontact.onWorker
import com.brimevik.qcontact.room.PrefixExclude
import model.PrefixExcludeItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PrefixExcludeScreenViewModelTest {
    private val app = RuntimeEnvironment.getApplication() as CustomApplication

    @Test
    fun exclusionsAreAddedChangedAndDeletedAndAnUnreachablePresetLeavesThem() {
        // Stored before the view model is created, so its first load is expected to show this row.
        onWorker { app.database.prefixExcludeDao().insertAll(listOf(PrefixExclude("110", false, "Police"))) }
        val model = app.viewModelFactory.create(PrefixExcludeScreenViewModel::class.java)
        // Waits until the model is no longer loading, then reduces each item to its number and
        // label so that a whole list compares in one assertion.
        fun rows(): List<Pair<String, String>> {
            idleMainLooperUntil { !model.state.value.isLoading }
            return model.state.value.data.data.map { it.number to it.label }
        }
        assertEquals(listOf("110" to "Police"), rows())

        model.update(PrefixExcludeItem(number = "0120", wildcard = true, label = "Toll free"))
        assertEquals(listOf("110" to "Police", "0120" to "Toll free"), rows())
        // A copy of the loaded item keeps its number, and the expected list shows update
        // relabelling that row instead of adding one.
        model.update(model.state.value.data.data[0].copy(label = "Emergency"))
        assertEquals(listOf("110" to "Emergency", "0120" to "Toll free"), rows())
        model.delete(model.state.value.data.data[1])
        assertEquals(listOf("110" to "Emergency"), rows())

        model.clearDefaultPreset()
        assertEquals(listOf("110" to "Emergency"), rows())
    }
}
