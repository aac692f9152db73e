/*
 * Reads contacts from the Android contacts provider in two ways: a quick name-and-photo lookup by
 * phone number, and a full contact with its data rows. getContact and getProfileContact differ
 * only in the uri and selection they hand to readContact. readContact walks Data rows, builds the
 * ContactDetail from the first row and sorts every row into a list by mime type. Every query runs
 * on the IO dispatcher.
 */
package contact

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Event
import android.provider.ContactsContract.CommonDataKinds.Note
import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.Relation
import android.provider.ContactsContract.CommonDataKinds.SipAddress
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal
import android.provider.ContactsContract.CommonDataKinds.Website
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.RawContacts
import com.brimevik.qcontact.entity.nonnull.NonNullContact
import contactlist.ContactEmail
import contactlist.ContactPhone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A contact as the missed-call notification shows it. */
data class ContactSummary(val displayName: String, val thumbnail: Bitmap?)

/** The contact a phone number belongs to; empty when it belongs to none. */
data class ContactLookup(val contactData: ContactSummary?) {
    val empty: Boolean get() = contactData == null
}

/** The phone's contacts. */
interface ContactRepository {
    /**
     * Name and photo of the first contact the provider matches to the number; empty for an empty
     * number, for no match or for a null cursor.
     */
    suspend fun findByPhoneNumber(phoneNumber: String): ContactLookup

    /** The contact with all its data rows, from the given accounts only (all when empty); empty when there are none. */
    suspend fun getContact(id: Long, accountNames: List<String>): NonNullContact

    /** The device owner's own contact (the profile); empty when it has none. */
    suspend fun getProfileContact(): NonNullContact
}

class ContactRepositoryImpl(
    private val context: Context,
    private val contentResolver: ContentResolver
) : ContactRepository {

    override suspend fun findByPhoneNumber(phoneNumber: String): ContactLookup = withContext(Dispatchers.IO) {
        // An empty number returns at once without querying.
        if (phoneNumber.isEmpty()) return@withContext ContactLookup(null)
        // The number is encoded into the uri path, so characters such as '#' or spaces cannot
        // break the uri.
        val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber))
        contentResolver.query(
            uri,
            arrayOf(ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME),
            null, null, null
        )?.use { cursor ->
            if (!cursor.moveToFirst()) return@use ContactLookup(null)
            // Column 0 is the contact's _ID, from which the photo's contact uri is built.
            val contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, cursor.getLong(0))
            // The stream is closed after decoding; with no photo the stream is null and so is the
            // thumbnail.
            val thumbnail = ContactsContract.Contacts.openContactPhotoInputStream(contentResolver, contactUri)
                ?.use { BitmapFactory.decodeStream(it) }
            ContactLookup(ContactSummary(cursor.getString(1).orEmpty(), thumbnail))
        } ?: ContactLookup(null)
    }

    override suspend fun getContact(id: Long, accountNames: List<String>): NonNullContact {
        // For example, two account names add "AND account_name IN (?, ?)", with both names placed
        // after the id in args.
        val selection = StringBuilder("${Data.CONTACT_ID} = ?")
        val args = mutableListOf(id.toString())
        if (accountNames.isNotEmpty()) {
            selection.append(" AND ${RawContacts.ACCOUNT_NAME} IN (${accountNames.joinToString { "?" }})")
            args += accountNames
        }
        return readContact(Data.CONTENT_URI, selection.toString(), args.toTypedArray())
    }

    /**
     * The profile's own Data directory holds only the owner's rows, so no selection is needed.
     */
    override suspend fun getProfileContact(): NonNullContact =
        readContact(Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, ContactsContract.Contacts.Data.CONTENT_DIRECTORY), null, null)

    private suspend fun readContact(uri: Uri, selection: String?, args: Array<String>?): NonNullContact = withContext(Dispatchers.IO) {
        var contact: ContactDetail? = null
        // Sorting by raw contact id and then by row id keeps each raw contact's rows together, so
        // list order stays the same between reads.
        contentResolver.query(uri, DETAIL_PROJECTION, selection, args, "${Data.RAW_CONTACT_ID}, ${Data._ID}")?.use { c ->
            fun text(column: Int) = c.getString(column).orEmpty()
            while (c.moveToNext()) {
                // The first row's header columns make the contact, so contactRawId is that row's
                // raw contact. Later rows only add to its lists, both photos are always the blank
                // NO_PHOTO, and no rows leave contact null.
                val detail = contact ?: ContactDetail(c.getLong(1), text(3), text(4), NO_PHOTO, NO_PHOTO, text(6), c.getInt(5), c.getLong(2))
                    .also { contact = it }
                val mime = text(7)
                val (rawId, rowId) = c.getLong(2) to c.getLong(0)
                // Indexes follow DETAIL_PROJECTION: 9 is DATA1, 10 is DATA2 (the type, 0 when
                // null) and 11 is DATA3 (the custom label).
                val (data1, type, label) = Triple(text(9), c.getInt(10), text(11))
                // Rows of other mime types, such as nicknames or group memberships, are skipped.
                when (mime) {
                    // Joins the phonetic family name (DATA9) and the phonetic given name (DATA7)
                    // with a space, skipping empty parts: F and G give "F G", and F alone gives
                    // "F".
                    StructuredName.CONTENT_ITEM_TYPE -> detail.ruby = listOf(text(17), text(15)).filter { it.isNotEmpty() }.joinToString(" ")
                    // Column 12 is DATA4, the normalized number; IS_PRIMARY at index 8 marks the
                    // default.
                    Phone.CONTENT_ITEM_TYPE -> detail.phone += ContactPhone(mime, rawId, rowId, type, data1, label, detail.lookupKey, text(12), c.getInt(8) != 0)
                    Email.CONTENT_ITEM_TYPE -> detail.email += ContactEmail(mime, rawId, rowId, type, label, data1, c.getInt(8) != 0)
                    Organization.CONTENT_ITEM_TYPE -> detail.organization += ContactOrganization(mime, rawId, rowId, type, label, data1, text(12), text(13))
                    Event.CONTENT_ITEM_TYPE -> detail.event += ContactEvent(mime, rawId, rowId, type, label, data1)
                    // The formatted address (DATA1) serves as both display and format address;
                    // street, city and the other parts stay empty.
                    StructuredPostal.CONTENT_ITEM_TYPE -> detail.structuredPostal += ContactPostal(mime, rawId, rowId, type, label, data1, data1)
                    Note.CONTENT_ITEM_TYPE -> detail.note += ContactNote(mime, rawId, rowId, label, data1)
                    SipAddress.CONTENT_ITEM_TYPE -> detail.sipAddresses += ContactSipAddress(mime, rawId, rowId, type, label, data1)
                    Website.CONTENT_ITEM_TYPE -> detail.web += ContactWebSite(mime, rawId, rowId, type, label, data1)
                    Relation.CONTENT_ITEM_TYPE -> detail.relation += ContactRelation(mime, rawId, rowId, type, label, data1)
                }
            }
        }
        NonNullContact(contact)
    }

    private companion object {
        /**
         * Every index in readContact relies on this column order; inserting a column shifts them
         * all.
         */
        val DETAIL_PROJECTION = arrayOf(Data._ID, Data.CONTACT_ID, Data.RAW_CONTACT_ID, Data.LOOKUP_KEY, Data.DISPLAY_NAME,
            Data.STARRED, Data.CUSTOM_RINGTONE, Data.MIMETYPE, Data.IS_PRIMARY, Data.DATA1, Data.DATA2, Data.DATA3, Data.DATA4,
            Data.DATA5, Data.DATA6, Data.DATA7, Data.DATA8, Data.DATA9)

        /** A contact without a photo still has a (blank) picture. */
        val NO_PHOTO: Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    }
}
