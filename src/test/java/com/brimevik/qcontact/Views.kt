package com.brimevik.qcontact

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.ActionMode
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Every view of [type] in this view's tree, itself first, in layout order. */
fun <T : View> View.descendants(type: Class<T>): List<T> =
    (if (type.isInstance(this)) listOf(type.cast(this)!!) else emptyList()) +
        ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).descendants(type) } } ?: emptyList())

/** Presses OK on the confirmation the screen shows last, with the main looper idled before and after. */
fun confirmLatestDialog() {
    shadowOf(Looper.getMainLooper()).idle()
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Presses the first action of the list's multi-choice mode (its delete), as the action bar would. */
fun AbsListView.pressFirstChoiceAction() {
    fun field(name: String) = AbsListView::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this)
    val mode = field("mChoiceActionMode") as ActionMode
    (field("mMultiChoiceModeCallback") as ActionMode.Callback).onActionItemClicked(mode, mode.menu.getItem(0))
}
