/*
 * Saves two mail lists with their addresses, then reads them back in insertion order. It filters
 * the lists by their boolean flag and checks each list's addresses by the id the save assigned. It
 * then saves one list again with its id kept, and checks that the stored lists and addresses are
 * replaced by that single list.
 */
package com.brimevik.qcontact.Data

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GroupMailDataTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun mailListsAreSavedWithTheirAddressesAndLoadedBack() {
        // A linked map keeps insertion order, so the lists reach saveWithAddresses as Team then
        // Family, the order the title assertion below expects.
        val lists = linkedMapOf<GroupMailData, List<AddressData>>(
            GroupMailData("Team", -1, 1, true) to listOf(AddressData("Ann", 0, "ann@example.com", "ann"), AddressData("Bob", 0, "bob@example.com", "bob")),
            GroupMailData("Family", -1, 2, false) to listOf(AddressData("Cy", 0, "cy@example.com", "cy"))
        )
        GroupMailData.saveWithAddresses(context, lists)

        @Suppress("UNCHECKED_CAST")
        val all = GroupMailData.loadMailLists(context, false) as List<GroupMailData>
        assertEquals(listOf("Team", "Family"), all.map { it.title })
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("Team"), (GroupMailData.loadMailLists(context, true) as List<GroupMailData>).map { it.title })
        assertEquals(listOf("ann@example.com", "bob@example.com"), AddressData.loadAddresses(context, all[0].id).map { it.address })
        assertEquals(listOf("cy@example.com"), AddressData.loadAddresses(context, all[1].id).map { it.address })

        // a restore saves lists that already have their ids
        GroupMailData.saveWithAddresses(context, linkedMapOf<GroupMailData, List<AddressData>>(all[0] to listOf(AddressData("Ann", 0, "ann@example.com", "ann"))))
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("Team" to all[0].id), (GroupMailData.loadMailLists(context, false) as List<GroupMailData>).map { it.title to it.id })
        assertEquals(listOf("ann@example.com"), AddressData.loadAddresses(context, all[0].id).map { it.address })
    }
}
