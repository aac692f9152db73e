/*
 * Checks the call-log and contact repositories against in-memory content providers that
 * Robolectric registers under the real authorities, so the code under test reads through the
 * application's ordinary ContentResolver. The call-log provider is a one-table SQLite database
 * that passes each query straight through, so the repository's own selection and sort order really
 * run. The contacts provider answers only phone_lookup URIs, and only from one fixed row. Each
 * test first registers its provider, then inserts or looks up data through the resolver field.
 */
package calllog

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.CallLog
import android.provider.ContactsContract
import contact.ContactRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CallLogAndContactRepositoryTest {

    /** The call log the test fills: one SQLite table with the provider's columns. */
    class TestCallLogProvider : ContentProvider() {
        /**
         * A database with a null path lives in memory, so each provider instance starts with an
         * empty calls table; the columns are named like CallLog.Calls columns, so projections and
         * selections that use those names resolve.
         */
        private val db = SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, name TEXT, number TEXT, date INTEGER, type INTEGER, new INTEGER, duration INTEGER, numbertype INTEGER, numberlabel TEXT, features INTEGER, data_usage INTEGER, subscription_component_name TEXT, subscription_id TEXT, presentation INTEGER, is_read INTEGER)")
        }
        override fun onCreate() = true
        /**
         * Returns the call URI with the new row id appended.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri = Uri.withAppendedPath(uri, db.insert("calls", null, values).toString())
        /**
         * The URI is ignored: every query runs on the calls table with the caller's projection,
         * selection, arguments and sort order, so SQLite does the filtering and ordering.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor =
            db.query("calls", projection, selection, args, null, null, sortOrder)
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = db.delete("calls", selection, args)
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = db.update("calls", values, selection, args)
    }

    /** The contacts the test knows: numbers looked up through PhoneLookup. */
    class TestContactsProvider : ContentProvider() {
        override fun onCreate() = true
        /**
         * The looked-up number is the URI's last path segment, and only one number yields a row.
         * That row holds two values (id, name), so the caller's projection must have exactly two
         * columns. Any other URI returns null.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor? =
            if (uri.pathSegments.firstOrNull() == "phone_lookup") MatrixCursor(projection).apply {
                if (uri.lastPathSegment == "0312345678") addRow(arrayOf<Any>(7L, "Aoi Sato"))
            } else null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    private val resolver = RuntimeEnvironment.getApplication().contentResolver

    /**
     * CACHED_NAME is stored as "n" plus the number, so expected results show the name was read
     * from the row: number 222 gives n222.
     */
    private fun call(number: String, date: Long, type: Int, new: Int) = resolver.insert(CallLog.Calls.CONTENT_URI, ContentValues().apply {
        put(CallLog.Calls.NUMBER, number); put(CallLog.Calls.DATE, date); put(CallLog.Calls.TYPE, type); put(CallLog.Calls.NEW, new)
        put(CallLog.Calls.CACHED_NAME, "n$number")
    })

    @Test
    fun missedCallsAreTheUnseenMissedOnesNewestFirst() {
        Robolectric.setupContentProvider(TestCallLogProvider::class.java, CallLog.AUTHORITY)
        call("111", 1000, CallLog.Calls.MISSED_TYPE, 1)
        call("222", 3000, CallLog.Calls.MISSED_TYPE, 1)
        call("333", 2000, CallLog.Calls.MISSED_TYPE, 0)
        call("444", 4000, CallLog.Calls.INCOMING_TYPE, 1)

        // Only calls that are both missed and new count: 333 has new 0 and 444 is incoming. That
        // leaves 222 (date 3000) ahead of 111 (date 1000).
        assertEquals(listOf(MissedCall("n222", "222", 3000), MissedCall("n111", "111", 1000)),
            CallLogRepositoryImpl(resolver).getMissedCalls())
    }

    @Test
    fun aNumberFindsItsContactOrNone() {
        Robolectric.setupContentProvider(TestContactsProvider::class.java, ContactsContract.AUTHORITY)
        val contacts = ContactRepositoryImpl(RuntimeEnvironment.getApplication(), resolver)

        // A number the provider knows resolves to its contact, while an unknown number and an
        // empty one both give a result whose empty flag is set.
        val found = runBlocking { contacts.findByPhoneNumber("0312345678") }
        assertEquals("Aoi Sato", found.contactData!!.displayName)
        assertTrue(runBlocking { contacts.findByPhoneNumber("0999") }.empty)
        assertTrue(runBlocking { contacts.findByPhoneNumber("") }.empty)
    }
}
