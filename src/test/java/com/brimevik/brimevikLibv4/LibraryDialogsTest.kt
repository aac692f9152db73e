/*
 * Drives two library dialogs under Robolectric: a confirm dialog fragment that reports its answer
 * to a target fragment, and a crash report left on disk that is offered as a mail. Each test shows
 * a dialog and clicks a button on the latest shown AlertDialog. It then idles the main looper, so
 * posted work such as result delivery or an activity start has run before the asserts.
 */
package com.brimevik.brimevikLibv4

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import com.brimevik.brimevikLibv4.Utility.FileUtility
import com.brimevik.brimevikLibv4.Utility.LogUtilityBase
import com.brimevik.brimevikLibv4.ui.Fragment.AlertDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LibraryDialogsTest {

    /** A screen that asked the confirm dialog, and hears its answer. */
    class TargetFragment : Fragment() {
        /**
         * Keeps each (request code, result code) pair in the order it arrives, so both answers are
         * checked in one assert.
         */
        val results = mutableListOf<Pair<Int, Int>>()
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            results += requestCode to resultCode
        }
    }

    @Test
    fun theConfirmDialogAnswersItsTargetWithOkOrCancel() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val target = TargetFragment()
        // commitNow attaches the target at once, before the dialog is created with it.
        activity.supportFragmentManager.beginTransaction().add(target, "target").commitNow()

        AlertDialogFragment.newInstance(target, 3, 0, "Delete", "Delete this entry?")
            .show(activity.supportFragmentManager, "confirm")
        // Runs the pending show transaction, so the dialog exists before getLatestDialog is read.
        activity.supportFragmentManager.executePendingTransactions()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // A second dialog under a new tag and request code 4 is answered negatively; together the
        // two dialogs expect 3 with RESULT_OK and 4 with RESULT_CANCELED.
        AlertDialogFragment.newInstance(target, 4, 0, "Delete", "Delete this entry?")
            .show(activity.supportFragmentManager, "confirm2")
        activity.supportFragmentManager.executePendingTransactions()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(3 to Activity.RESULT_OK, 4 to Activity.RESULT_CANCELED), target.results)
    }

    @Test
    fun aCrashReportLeftOnDiskIsOfferedAsAMailOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // what the crash handler appends on a crash: a header line, then the details
        File(FileUtility.getCachePath(activity) + "BUG").writeText("[BUG][com.brimevik.qcontact] versionName:1\nMODEL: robolectric\n")

        // The file's first line is expected as the mail subject and the remaining lines as its
        // body; after sending, the file should exist as BUG.txt.
        LogUtilityBase.showBugReport(activity, "mailto:support@app.example")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:support@app.example", mail.data.toString())
        assertEquals("[BUG][com.brimevik.qcontact] versionName:1", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("MODEL: robolectric\n", mail.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(File(FileUtility.getCachePath(activity) + "BUG.txt").exists())

        // the report was moved aside, so the next start offers nothing
        val shown = ShadowDialog.getShownDialogs().size
        // The count of shown dialogs is compared instead of reading the latest dialog, because the
        // earlier dialog would still be the latest.
        LogUtilityBase.showBugReport(activity, "mailto:support@app.example")
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }
}
