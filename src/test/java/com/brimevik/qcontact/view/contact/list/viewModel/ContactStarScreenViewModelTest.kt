/*
 * Defines TestDataProvider, an in-memory SQLite content provider that the other tests register
 * under the contacts authority, and checks the favourites view model over it. The provider maps
 * the segments of a URI's path onto three tables and serves only the paths handled in its methods.
 * The test seeds five contacts, marks the work account disabled in Room and turns on the
 * only-phone-contacts preference. It then fetches and waits for loading to end before comparing
 * the grouped names.
 */
package com.brimevik.qcontact.view.contact.list.viewModel

import com.brimevik.qcontact.onWorker
import com.brimevik.qcontact.idleMainLooperUntil
import android.content.ContentProvider
import android.content.ContentValues
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.ContactsContract
import preference.SharedPrefs
import com.brimevik.qcontact.CustomApplication
import com.brimevik.qcontact.room.Account
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import repository.PreferenceRepository
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ContactStarScreenViewModelTest {

    /** The contacts provider the test fills: its data view (one row per name, number, mail…), groups and raw contacts; the profile's are among them. */
    class TestDataProvider : ContentProvider() {
        /**
         * SQLiteDatabase.create(null) opens a private in-memory database, so each provider that
         * Robolectric sets up starts empty.
         */
        val db: SQLiteDatabase = SQLiteDatabase.create(null).apply {
            // The join builds the columns data1 to data15, which row fills through its vararg
            // pairs.
            execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, raw_contact_id INTEGER, lookup TEXT, display_name TEXT, starred INTEGER, account_name TEXT, account_type TEXT, custom_ringtone TEXT, mimetype TEXT, is_primary INTEGER, group_sourceid TEXT, ${(1..15).joinToString { "data$it" }})")
            execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY, title TEXT, account_name TEXT, account_type TEXT, data_set TEXT, sourceid TEXT, deleted INTEGER DEFAULT 0)")
            execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, contact_id INTEGER, account_name TEXT, account_type TEXT, data_set TEXT)")
        }
        override fun onCreate() = true

        /** A data row of contact [id] (raw contact [id], lookup key "key<id>"); [data] gives its other columns. */
        fun row(id: Long, displayName: String, mime: String, vararg data: Pair<String, Any>) = db.insert("data", null, ContentValues().apply {
            put("contact_id", id); put("raw_contact_id", id); put("lookup", "key$id"); put("display_name", displayName); put("mimetype", mime)
            // Every extra value is stored as its string, so numbers such as starred or a type code
            // arrive as text.
            data.forEach { put(it.first, it.second.toString()) }
        })

        /**
         * contacts/lookup/<key> returns the contact id as _id, and profile/<table> keeps only rows
         * at or above Profile.MIN_ID. The data, groups and raw_contacts paths query that table
         * directly; any other path returns null.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor? =
            if (uri.pathSegments.take(2) == listOf("contacts", "lookup")) // a contact by its lookup key
                db.rawQuery("SELECT DISTINCT contact_id AS _id FROM data WHERE lookup = ?", arrayOf(uri.pathSegments[2]))
            else if (uri.pathSegments[0] == "profile") // the profile's data or raw contacts: the rows of its contact id
                /**
                 * The caller's selection is wrapped in brackets, so an OR inside it stays inside
                 * the profile filter.
                 */
                db.query(uri.pathSegments[1], projection, "contact_id >= ${ContactsContract.Profile.MIN_ID}" + (selection?.let { " AND ($it)" } ?: ""), args, null, null, sortOrder)
            else uri.pathSegments[0].takeIf { it in listOf("data", "groups", "raw_contacts") }?.let { db.query(it, projection, selection, args, null, null, sortOrder) }
        /** Groups and data rows are added, changed and deleted by their columns; a contact (by its lookup key or _id) loses its rows or gets its ringtone. */
        override fun insert(uri: Uri, values: ContentValues?): Uri? =
            if (uri.pathSegments[0] in listOf("groups", "data")) Uri.withAppendedPath(uri, db.insert(uri.pathSegments[0], null, values).toString()) else null
        override fun getType(uri: Uri): String? = null
        /**
         * Any path other than groups or data takes its third segment as a lookup key; for example,
         * contacts/lookup/key1 removes every row of contact 1.
         */
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = when {
            uri.pathSegments[0] == "groups" -> db.delete("groups", selection, args)
            uri.pathSegments[0] == "data" -> db.delete("data", selection, args)
            else -> db.delete("data", "lookup = ?", arrayOf(uri.pathSegments[2]))
        }
        /** A contact's vCard (`as_vcard/<lookup>`), its name in a file of declared length, as the provider hands it. */
        override fun openAssetFile(uri: Uri, mode: String): AssetFileDescriptor {
            // Each call writes a new temp file, and its length is passed so that the reader sees
            // the whole card.
            val card = File.createTempFile("contact", ".vcf")
            db.rawQuery("SELECT display_name FROM data WHERE lookup = ?", arrayOf(uri.lastPathSegment)).use { it.moveToFirst(); card.writeText("BEGIN:VCARD\nFN:${it.getString(0)}\nEND:VCARD\n") }
            return AssetFileDescriptor(ParcelFileDescriptor.open(card, ParcelFileDescriptor.MODE_READ_ONLY), 0, card.length())
        }
        /**
         * groups updates by the given selection, and a path of one segment updates data. Any
         * deeper path updates the data rows of the lookup key in its third segment.
         */
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = when {
            uri.pathSegments[0] == "groups" -> db.update("groups", values, selection, args)
            // This path needs a selection: its _id is rewritten to contact_id, so the values reach
            // every data row of that contact, as a ringtone set on contact 1 does.
            uri.pathSegments.size == 1 -> db.update("data", values, selection!!.replace("_id", "contact_id"), args)
            else -> db.update("data", values, "lookup = ?", arrayOf(uri.pathSegments[2]))
        }
    }

    private val app = RuntimeEnvironment.getApplication() as CustomApplication

    /**
     * Adds one contact as a name row plus, unless number is null, a mobile phone row, with both
     * rows tagged with its starred flag and account.
     */
    private fun TestDataProvider.contact(id: Long, family: String, given: String, starred: Int, account: String, number: String?) {
        // The display name is given then family; for example, contact 2 becomes Yui Abe.
        fun row(mime: String, vararg data: Pair<String, String>) = row(id, "$given $family", mime, "starred" to starred, "account_name" to account, *data)
        row(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "data2" to given, "data3" to family)
        if (number != null) row(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "data1" to number, "data2" to "2")
    }

    @Test
    fun starredContactsOfTheEnabledAccountsWithAPhoneAreGroupedByInitial() {
        Robolectric.setupContentProvider(TestDataProvider::class.java, ContactsContract.AUTHORITY).apply {
            // Only 1 and 2 should remain: 3 has no phone, 4 is not starred, and 5 is in the
            // disabled work account.
            contact(1, "Tanaka", "Ken", 1, "home", "0311")
            contact(2, "Abe", "Yui", 1, "home", "0322")
            contact(3, "Aoki", "Mei", 1, "home", null)
            contact(4, "Baba", "Jun", 0, "home", "0344")
            contact(5, "Chiba", "Rin", 1, "work", "0355")
        }
        // Accounts are enabled per row, and work is off.
        onWorker { app.database.accountDao().insertAll(listOf(Account("home", "google", true), Account("work", "google", false))) }
        // commit writes the preference synchronously, so the model reads it when it is built.
        SharedPrefs.getDefault(app).edit().putBoolean(PreferenceRepository.KEY_ONLY_PHONE_CONTACTS, true).commit()
        val model = app.viewModelFactory.create(ContactStarScreenViewModel::class.java)

        model.fetch(false)
        // fetch completes asynchronously, so the main looper is idled until isLoading turns false.
        idleMainLooperUntil { !model.state.value.isLoading }

        // The stored display names are given-first (Ken Tanaka), yet the expected names are
        // family-first and keyed by the family initial. The model therefore builds them from data3
        // and data2.
        assertEquals(mapOf("A" to listOf("Abe Yui"), "T" to listOf("Tanaka Ken")),
            model.state.value.data.contactListData.mapValues { (_, contacts) -> contacts.map { it.name } })
    }
}
