/*
 * Drives the missed-call handling by sending the show-missed-calls broadcast to the app's own
 * package, with test contacts and call-log providers registered under the real authorities. With
 * permissions granted and a missed call logged, it expects a group summary and one call
 * notification on the missed channel, and checks their tap, dial and reply intents. It then checks
 * that sending the summary's delete intent clears the call log's NEW flag. With a provider that
 * throws SecurityException, it expects a single notification on the silent channel that reports
 * the missing permission.
 */
package com.brimevik.qcontact

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.content.Intent
import android.provider.CallLog
import android.provider.ContactsContract
import android.telecom.TelecomManager
import calllog.CallLogAndContactRepositoryTest.TestCallLogProvider
import calllog.CallLogAndContactRepositoryTest.TestContactsProvider
import com.brimevik.qcontact.view.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The missed-call notifications, from the broadcast the system sends to the default phone app. */
@RunWith(RobolectricTestRunner::class)
class MissedCallNotificationTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    fun providers() {
        // Both tests need WorkManager started and the contacts provider in place before any
        // broadcast is sent.
        startWorkManagerInTheDefaultProcess(app)
        Robolectric.setupContentProvider(TestContactsProvider::class.java, ContactsContract.AUTHORITY)
    }

    /**
     * Sends the broadcast with a count of one and the given number; setPackage limits delivery to
     * this app's receivers.
     */
    private fun missed(number: String) = app.sendBroadcast(Intent(TelecomManager.ACTION_SHOW_MISSED_CALLS_NOTIFICATION)
        .setPackage(app.packageName).putExtra(TelecomManager.EXTRA_NOTIFICATION_COUNT, 1).putExtra(TelecomManager.EXTRA_NOTIFICATION_PHONE_NUMBER, number))

    @Test
    fun aMissedCallIsNotifiedUnderItsSummaryAndDismissingClearsTheMissedCount() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS)
        Robolectric.setupContentProvider(TestCallLogProvider::class.java, CallLog.AUTHORITY)
        app.contentResolver.insert(CallLog.Calls.CONTENT_URI, ContentValues().apply {
            // NEW set to 1 marks the call as unseen; the dismiss step is checked by this flag
            // dropping to zero.
            put(CallLog.Calls.NUMBER, "0312345678"); put(CallLog.Calls.DATE, 1000L); put(CallLog.Calls.TYPE, CallLog.Calls.MISSED_TYPE); put(CallLog.Calls.NEW, 1)
        })
        missed("0312345678")
        // The handling is asynchronous, so the main looper is run until two notifications exist:
        // the group summary and the call itself.
        idleMainLooperUntil { notifications.size == 2 }
        val channel = app.getString(R.string.channel_missed_id)
        // partition splits on FLAG_GROUP_SUMMARY; single() fails the test unless each side holds
        // exactly one notification.
        val (summary, call) = notifications.partition { it.flags and Notification.FLAG_GROUP_SUMMARY != 0 }.let { it.first.single() to it.second.single() }
        assertEquals(channel, summary.channelId)
        assertEquals(channel, call.channelId)
        // The text is the display name that the test contacts provider holds for this number.
        assertEquals("Aoi Sato", call.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(listOf(app.getString(R.string.button_dial), app.getString(R.string.button_reply)), call.actions.map { it.title.toString() })
        val tap = shadowOf(call.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        assertEquals("call_log", tap.getStringExtra("extra_start"))
        // The first action is dial, and its intent carries the number under the phoneNumber extra.
        assertEquals("0312345678", shadowOf(call.actions[0].actionIntent).savedIntent.getStringExtra("phoneNumber"))

        // swiping the summary away: the system sends its delete intent
        summary.deleteIntent.send()
        // The delete intent's work is asynchronous too, so the call log is polled until no row is
        // still marked NEW.
        idleMainLooperUntil {
            app.contentResolver.query(CallLog.Calls.CONTENT_URI, null, "${CallLog.Calls.NEW} = 1", null, null)!!.use { it.count == 0 }
        }
    }

    /** The phone's call log, to an app without the permission. */
    class RefusingCallLogProvider : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query fails with the SecurityException a provider raises for a caller lacking
         * READ_CALL_LOG; the other operations do nothing.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor =
            throw SecurityException("Permission Denial: reading the call log requires READ_CALL_LOG")
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun withoutTheCallLogPermissionItSaysSo() {
        // No permissions are granted, and this provider takes over the call-log authority, so
        // reading the log fails.
        Robolectric.setupContentProvider(RefusingCallLogProvider::class.java, CallLog.AUTHORITY)
        missed("0312345678")
        idleMainLooperUntil { notifications.isNotEmpty() }
        assertEquals(app.getString(R.string.channel_missed_silent_id), notifications.single().channelId)
        assertEquals("not call log permission", notifications.single().extras.getString(Notification.EXTRA_TEXT))
    }
}
