/*
 * Reads contact lists from the provider's Data table and folds its rows into one ContactListRow
 * per contact id. getContactList and getContacts share query, which fetches name rows, rows of one
 * kind and e-mail rows, then adds each row to its contact by mime type. getContacts then drops
 * contacts without an address. The member-id lookups collect the contact ids of matching Data
 * rows; the group lookup first finds the group's ids. Every provider call runs on the IO
 * dispatcher.
 */
package contactlist

import android.content.ContentResolver
import android.graphics.Bitmap
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.GroupMembership
import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.Groups
import android.provider.ContactsContract.RawContacts
import com.brimevik.qcontact.entity.contentProvider.ContactListInterface
import com.brimevik.qcontact.entity.contentProvider.GroupInterface
import com.brimevik.qcontact.entity.contentProvider.PhoneticInterface
import com.brimevik.qcontact.entity.contentProvider.contactItem.EmailInterface
import com.brimevik.qcontact.entity.contentProvider.contactItem.PhoneInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * One phone row; customLabel is null when the list query reads a null DATA3, while the detail
 * reader passes an empty string.
 */
data class ContactPhone(
    override var mime_type: String,
    override var rawContactId: Long,
    override var id: Long,
    override var type: Int,
    override val number: String,
    override var customLabel: String?,
    override var lookupKey: String,
    override val normalizedNumber: String,
    override val isDefault: Boolean,
) : PhoneInterface

/**
 * One e-mail row; isDefault is the row's IS_PRIMARY flag.
 */
data class ContactEmail(
    override var mime_type: String,
    override var rawContactId: Long,
    override var id: Long,
    override var type: Int,
    override var customLabel: String,
    override val address: String,
    override val isDefault: Boolean,
) : EmailInterface

/**
 * A contact's name parts and readings; isEmpty starts true, and the list query sets it from the
 * three readings alone, not from the names.
 */
data class ContactName(
    override var familyName: String? = null,
    override var familyRuby: String? = null,
    override var givenName: String? = null,
    override var givenRuby: String? = null,
    override var middleName: String? = null,
    override var middleRuby: String? = null,
    override var isEmpty: Boolean = true,
) : PhoneticInterface

/** One contact of a list: its name, reading, star and phone numbers. */
data class ContactListRow(
    override var contactId: Long,
    override var lookUpKey: String,
    override var name: String,
    override var star: Int,
    override val ruby: PhoneticInterface = ContactName(),
    override val phone: MutableList<PhoneInterface> = mutableListOf(),
    override var thumbnail: Bitmap? = null,
    override var familyNameT9: String = "",
    override var givenNameT9: String = "",
    override val email: MutableList<EmailInterface> = mutableListOf(),
    override var organizationName: String = "",
    override val memberShipList: MutableList<GroupInterface> = mutableListOf(),
) : ContactListInterface

/** The contacts provider's contacts, as the lists show them. */
class ContactListRepository(private val contentResolver: ContentResolver) {

    /** The contacts of the given accounts (all when empty), or only the starred ones, by contact id. */
    suspend fun getContactList(onlyFavorite: Boolean, accountNumber: List<String>): List<ContactListInterface> =
        query(Phone.CONTENT_ITEM_TYPE, onlyFavorite, accountNumber)

    /** The contacts of the given accounts (all when empty) that have an e-mail address, with their addresses. */
    suspend fun getContacts(accountNames: List<String>): List<ContactListInterface> =
        query(Email.CONTENT_ITEM_TYPE, false, accountNames).filter { it.email.isNotEmpty() }

    /** The contacts in the group of that title and account, by id. */
    suspend fun getGroupMemberIds(title: String, accountName: String, accountType: String): Set<Long> = withContext(Dispatchers.IO) {
        // Several group rows can share a title in one account, so all their ids are kept, as
        // strings to serve as selection args.
        val groups = contentResolver.query(Groups.CONTENT_URI, arrayOf(Groups._ID),
            "${Groups.TITLE} = ? AND ${Groups.ACCOUNT_NAME} = ? AND ${Groups.ACCOUNT_TYPE} = ?", arrayOf(title, accountName, accountType), null
        )?.use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }.orEmpty()
        // With no matching group the result is empty and no second query runs; two groups give
        // GROUP_ROW_ID IN (?, ?) after the mime type arg.
        if (groups.isEmpty()) emptySet()
        else contactIds("${Data.MIMETYPE} = ? AND ${GroupMembership.GROUP_ROW_ID} IN (${groups.joinToString { "?" }})",
            arrayOf(GroupMembership.CONTENT_ITEM_TYPE) + groups)
    }

    /** The contacts that work for that company, by id. */
    suspend fun getOrganizationMemberIds(company: String): Set<Long> = withContext(Dispatchers.IO) {
        // The company must match exactly, including case.
        contactIds("${Data.MIMETYPE} = ? AND ${Organization.COMPANY} = ?", arrayOf(Organization.CONTENT_ITEM_TYPE, company))
    }

    /**
     * Returns a set, so a contact with several matching rows, for example one in two of the
     * groups, appears once; a null cursor gives an empty set.
     */
    private fun contactIds(selection: String, args: Array<String>): Set<Long> =
        contentResolver.query(Data.CONTENT_URI, arrayOf(Data.CONTACT_ID), selection, args, null)
            ?.use { c -> generateSequence { if (c.moveToNext()) c.getLong(0) else null }.toSet() }.orEmpty()

    /** Each contact's name with its rows of the given kind (phone numbers or e-mail addresses) and its e-mail addresses. */
    private suspend fun query(kind: String, onlyFavorite: Boolean, accountNumber: List<String>): List<ContactListInterface> = withContext(Dispatchers.IO) {
        // E-mail rows are always requested so that each contact brings its addresses; when kind is
        // the e-mail type, it just appears twice in the list.
        val selection = StringBuilder("${Data.MIMETYPE} IN (?, ?, ?)")
        val args = mutableListOf(StructuredName.CONTENT_ITEM_TYPE, kind, Email.CONTENT_ITEM_TYPE)
        if (onlyFavorite) selection.append(" AND ${Data.STARRED} = 1")
        if (accountNumber.isNotEmpty()) {
            // One placeholder per account name: for example, [a, b] adds ACCOUNT_NAME IN (?, ?);
            // an empty list means no account filter.
            selection.append(" AND ${RawContacts.ACCOUNT_NAME} IN (${accountNumber.joinToString { "?" }})")
            args += accountNumber
        }
        // The map is insertion-ordered, so the result keeps the cursor's contact id order; rows
        // from a contact's several raw contacts merge into one entry.
        val contacts = LinkedHashMap<Long, ContactListRow>()
        contentResolver.query(
            Data.CONTENT_URI,
            arrayOf(Data.CONTACT_ID, Data.LOOKUP_KEY, Data.DISPLAY_NAME, Data.STARRED, Data.MIMETYPE, Data._ID,
                Data.RAW_CONTACT_ID, Data.DATA1, Data.DATA2, Data.DATA3, Data.DATA4, Data.DATA5, Data.DATA7,
                Data.DATA8, Data.DATA9, Data.IS_PRIMARY),
            selection.toString(), args.toTypedArray(), Data.CONTACT_ID
        )?.use { c ->
            while (c.moveToNext()) {
                // The first row read for a contact sets its lookup key, name and star.
                val row = contacts.getOrPut(c.getLong(0)) {
                    ContactListRow(c.getLong(0), c.getString(1).orEmpty(), c.getString(2).orEmpty(), c.getInt(3))
                }
                // Index 4 is MIMETYPE; for an e-mail row, 7 is the address, 8 the type, 9 the
                // label and 15 IS_PRIMARY.
                if (c.getString(4) == Email.CONTENT_ITEM_TYPE) {
                    row.email += ContactEmail(Email.CONTENT_ITEM_TYPE, c.getLong(6), c.getLong(5), c.getInt(8),
                        c.getString(9).orEmpty(), c.getString(7).orEmpty(), c.getInt(15) != 0)
                } else if (c.getString(4) == Phone.CONTENT_ITEM_TYPE) {
                    // For a phone row, 7 is the number and 10 (DATA4) is the normalized number;
                    // the label stays null when DATA3 is null.
                    row.phone += ContactPhone(Phone.CONTENT_ITEM_TYPE, c.getLong(6), c.getLong(5), c.getInt(8),
                        c.getString(7).orEmpty(), c.getString(9), row.lookUpKey, c.getString(10).orEmpty(), c.getInt(15) != 0)
                } else {
                    // Any other row is a name row: 8 is the given name, 9 the family name, 11 the
                    // middle name, and 12 to 14 the phonetic given, middle and family names. When
                    // a contact has several name rows, the last one read wins.
                    row.ruby.apply {
                        givenName = c.getString(8); familyName = c.getString(9); middleName = c.getString(11)
                        givenRuby = c.getString(12); middleRuby = c.getString(13); familyRuby = c.getString(14)
                        // For example, a phonetic family name alone is enough to make it not
                        // empty.
                        isEmpty = givenRuby.isNullOrEmpty() && familyRuby.isNullOrEmpty() && middleRuby.isNullOrEmpty()
                    }
                }
            }
        }
        // Contacts matched only by name or e-mail rows are included too, with empty phone lists.
        contacts.values.toList()
    }
}
