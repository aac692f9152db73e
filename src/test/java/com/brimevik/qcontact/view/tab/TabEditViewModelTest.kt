/*
 * Checks TabEditViewModel against the stored tabs. A swap saved with saveTabs reorders the store,
 * a picked image gives a tab an icon_resource, and reset brings back the order first loaded.
 */
package com.brimevik.qcontact.view.tab

import android.graphics.Bitmap
import android.net.Uri
import com.brimevik.qcontact.CustomApplication
import com.brimevik.qcontact.idleMainLooperUntil
import com.brimevik.qcontact.onWorker
import com.brimevik.qcontact.view.tab.viewModel.TabEditViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class TabEditViewModelTest {
    private val app = RuntimeEnvironment.getApplication() as CustomApplication

    @Test
    fun tabsAreReorderedGivenAPictureAndReset() {
        val model = app.viewModelFactory.create(TabEditViewModel::class.java)
        fun stored() = onWorker { app.tabDataSource.loadTabs() }
        idleMainLooperUntil { model.state.value.data.data.isNotEmpty() && !model.state.value.isLoading }
        val defaults = model.state.value.data.data.map { it.name }

        // Swapping 0 and 2 turns a default order A, B, C into C, B, A; only the first three stored
        // tabs are checked.
        model.swapOrder(0, 2)
        model.saveTabs(refreshAfterSave = true)
        idleMainLooperUntil { !model.state.value.isLoading }
        assertEquals(listOf(defaults[2], defaults[1], defaults[0]), stored().map { it.name }.take(3))

        val image = Uri.parse("content://media/picked/1")
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The shadow content resolver returns this 4 by 4 PNG for the picked Uri, so no media
        // provider is needed.
        shadowOf(app.contentResolver).registerInputStream(image, png.toByteArray().inputStream())
        // The picture goes to the tab opened here, defaults[1], whose stored row is checked
        // afterwards.
        model.openPictureDialogFor(model.state.value.data.data[1])
        // the dialog's gallery choice closes it before the picker opens
        model.setPictureDialogOpen(false)
        model.onImagePicked(image)
        idleMainLooperUntil { !model.state.value.isLoading }
        assertNotNull(stored().single { it.name == defaults[1] }.icon_resource)

        model.reset()
        // Idles until the model shows the defaults again, then expects the store to match them.
        idleMainLooperUntil { model.state.value.data.data.map { it.name } == defaults }
        assertEquals(defaults, stored().map { it.name })
    }
}
