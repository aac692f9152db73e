/*
 * Checks that CallLogDataViewModel loads the call log from a test provider with the newest call
 * first. It also checks that the model pairs a number with the given contact, counts missed calls
 * and lists the stored prefixes. Finally, deleteCallLog removes a call by its id and the model
 * reloads.
 */
package com.brimevik.qcontact.viewData.contact

import com.brimevik.qcontact.onWorker
import com.brimevik.qcontact.idleMainLooperUntil
import android.content.ContentValues
import android.provider.CallLog
import calllog.CallLogAndContactRepositoryTest.TestCallLogProvider
import com.brimevik.qcontact.CustomApplication
import com.brimevik.qcontact.entity.contentProvider.contactItem.PhoneInterface
import com.brimevik.qcontact.room.Prefix
import model.ContactData2
import model.PhoneItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CallLogDataViewModelTest {
    private val app = RuntimeEnvironment.getApplication() as CustomApplication
    private val model = app.viewModelFactory.create(CallLogDataViewModel::class.java)

    /**
     * Inserts one call through the content resolver and returns its Uri, whose last segment is the
     * row id that deleteCallLog takes.
     */
    private fun call(number: String, date: Long, type: Int, new: Int) = app.contentResolver.insert(CallLog.Calls.CONTENT_URI, ContentValues().apply {
        put(CallLog.Calls.NUMBER, number); put(CallLog.Calls.DATE, date); put(CallLog.Calls.TYPE, type); put(CallLog.Calls.NEW, new)
    })!!

    @Test
    fun theCallLogComesWithItsContactsPrefixesAndMissedCount() {
        Robolectric.setupContentProvider(TestCallLogProvider::class.java, CallLog.AUTHORITY)
        onWorker { app.database.prefixDao().insertAll(listOf(Prefix("Carrier", "0037", firstDispose = true, def = true))) }
        // A new missed call at 1000 ms and an outgoing call already seen at 2000 ms; only the
        // missed call counts.
        call("0312345678", 1000, CallLog.Calls.MISSED_TYPE, 1)
        val outgoing = call("0999", 2000, CallLog.Calls.OUTGOING_TYPE, 0)
        // The contact's number equals the missed call's number, so that call's support data
        // carries the name Aoi Sato.
        val contact = ContactData2(7, "key7", null, "Aoi Sato", 1, listOf(PhoneItem(PhoneInterface.MIME_TYPE, "0312345678", "+81312345678", 2, null)))

        model.fetchCallLog(app, listOf(contact), true)
        idleMainLooperUntil { !model.uiStateFlow.value.isLoading }
        val state = model.uiStateFlow.value.data
        // The call at 2000 comes before the call at 1000.
        assertEquals(listOf("0999", "0312345678"), state.callLogData!!.map { it.number })
        assertEquals(1, state.missedCallCount)
        assertEquals("Aoi Sato", state.callLogSupportData.getValue("0312345678").name)
        assertEquals(listOf("0037"), state.prefixList.map { it.number })

        model.deleteCallLog(outgoing.lastPathSegment!!.toInt())
        idleMainLooperUntil { !model.uiStateFlow.value.isLoading }
        assertEquals(listOf("0312345678"), model.uiStateFlow.value.data.callLogData!!.map { it.number })
    }
}
