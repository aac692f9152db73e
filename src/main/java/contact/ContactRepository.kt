package contact

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.ContactsContract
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
    suspend fun findByPhoneNumber(phoneNumber: String): ContactLookup
}

class ContactRepositoryImpl(
    private val context: Context,
    private val contentResolver: ContentResolver
) : ContactRepository {

    override suspend fun findByPhoneNumber(phoneNumber: String): ContactLookup = withContext(Dispatchers.IO) {
        if (phoneNumber.isEmpty()) return@withContext ContactLookup(null)
        val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber))
        contentResolver.query(
            uri,
            arrayOf(ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME),
            null, null, null
        )?.use { cursor ->
            if (!cursor.moveToFirst()) return@use ContactLookup(null)
            val contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, cursor.getLong(0))
            val thumbnail = ContactsContract.Contacts.openContactPhotoInputStream(contentResolver, contactUri)
                ?.use { BitmapFactory.decodeStream(it) }
            ContactLookup(ContactSummary(cursor.getString(1).orEmpty(), thumbnail))
        } ?: ContactLookup(null)
    }
}
