/*
 * Checks PrefixSettingsListAdapter against a prefix stored in the app's table. A row shows the
 * prefix name and its enabled switch, writes the switch state back to the store as soon as it
 * changes, and passes the row's prefix to the listener's onPrefixEdit when the edit button is
 * clicked.
 */
package com.brimevik.qcontact.Adapter

import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView
import com.brimevik.qcontact.Data.PrefixData
import com.brimevik.qcontact.Listener.PrefixEditActionListener
import com.brimevik.qcontact.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PrefixSettingsListAdapterTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun rowsShowThePrefixesAndTheSwitchAndButtonsActOnThem() {
        // the older SQLite helper is a process-wide singleton: start from an empty table
        PrefixData.saveAll(context, emptyList())
        PrefixData(true, "Carrier A", "0036", false, -1).save(context)
        @Suppress("UNCHECKED_CAST")
        val prefixes = PrefixData.loadPrefixes(context, false) as List<PrefixData>
        // Collects every prefix passed to onPrefixEdit.
        val edited = mutableListOf<PrefixData>()
        val adapter = PrefixSettingsListAdapter(context, prefixes, object : PrefixEditActionListener {
            override fun onPrefixEdit(setting: PrefixData) { edited += setting }
            override fun onPrefixDelete(setting: PrefixData) {}
        })

        val row = adapter.getView(0, null, FrameLayout(context))
        assertEquals("Carrier A", row.findViewById<TextView>(R.id.ListItemPrefixTitleText)!!.text.toString())
        val switch = row.findViewById<CompoundButton>(R.id.ListItemPrefixSwitch)!!
        assertTrue(switch.isChecked)

        switch.isChecked = false
        // A fresh read by name shows the change is stored, not only set on the adapter's copy.
        assertFalse(PrefixData(context, "Carrier A").enabled)

        row.findViewById<android.view.View>(R.id.ListItemPrefixEditButton)!!.performClick()
        assertEquals(listOf("Carrier A"), edited.map { it.name })
    }
}
