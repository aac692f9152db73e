/*
 * Checks that the group list view model reads the group order table, drops disabled groups and
 * keeps the stored order.
 */
package com.brimevik.qcontact.view.group

import com.brimevik.qcontact.CustomApplication
import com.brimevik.qcontact.idleMainLooperUntil
import com.brimevik.qcontact.onWorker
import com.brimevik.qcontact.room.GroupOrder
import com.brimevik.qcontact.view.group.list.viewModel.GroupListScreenViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GroupListScreenViewModelTest {
    private val app = RuntimeEnvironment.getApplication() as CustomApplication

    @Test
    fun theGroupTabShowsTheEnabledGroupsInTheirOrder() {
        onWorker {
            // Hidden has the lowest order, 0, but is disabled, so it must be left out. Work, with
            // order 1, then comes before Family, with order 2.
            app.database.groupOrderDao().insertAll(listOf(GroupOrder("home", "google", "Family", 2), GroupOrder("home", "google", "Work", 1),
                GroupOrder("home", "google", "Hidden", 0, enable = false)))
        }
        val model = app.viewModelFactory.create(GroupListScreenViewModel::class.java)

        // The fetch finishes asynchronously, so the main looper is run until loading ends before
        // the result is read.
        model.fetchAsync()
        idleMainLooperUntil { !model.state.value.isLoading }

        assertEquals(listOf("Work", "Family"), model.state.value.data.data.map { it.name })
    }
}
