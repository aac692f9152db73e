/*
 * Robolectric test showing that setting up ManualActivity stores true under Global.Manual.Main.key
 * in the default shared preferences, where nothing was stored before. The home screen reads that
 * key to decide whether to open the manual.
 */
package com.brimevik.qcontact.Activity

import android.preference.PreferenceManager
import com.brimevik.qcontact.Base.Global
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ManualActivityTest {
    @Test
    fun theManualIsRecordedAsShownOnceOpened() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        assertFalse(prefs.getBoolean(Global.Manual.Main.key, false))
        Robolectric.buildActivity(ManualActivity::class.java).setup()
        assertTrue(prefs.getBoolean(Global.Manual.Main.key, false))
    }
}
