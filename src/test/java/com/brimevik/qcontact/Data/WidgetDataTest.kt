/*
 * Stores a widget record with a PNG photo and finds it again by its widget id. It checks the name,
 * the contact id and one pixel of the decoded photo, then deletes the record by its database id.
 */
package com.brimevik.qcontact.Data

import android.graphics.Bitmap
import android.graphics.Color
import com.brimevik.qcontact.Utility.ImageUtility
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WidgetDataTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aWidgetIsSavedWithItsPhotoFoundByItsWidgetIdAndDeleted() {
        // An 8×8 solid red bitmap, so any pixel read back, here (4, 4), must be red if the photo
        // bytes survive the save and load.
        val photo = ImageUtility.toBytes(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) },
            Bitmap.CompressFormat.PNG, 100)
        val widget = WidgetData(app, -1, 42, 7L, WidgetData.TYPE_PHOTO, "Aoi", "lookup-7", 1, photo, 0, 2, 1, 12, null, null, null)
        assertTrue(widget.save(app) > 0)

        // Lookup is by the widget id 42, not by the database id that save assigned.
        val found = WidgetData.findByWidgetId(app, 42)!!
        assertEquals("Aoi", found.name)
        assertEquals(7L, found.contactId)
        assertEquals(Color.RED, found.photoImage.getPixel(4, 4))

        assertTrue(WidgetData.delete(app, found.dbId))
        assertNull(WidgetData.findByWidgetId(app, 42))
    }
}
