/*
 * Fills a test contacts provider with rows and checks ContactsUtility's readers. These are the
 * full list sorted by reading with the row label of each sorted name, the starred list, a group's
 * members found by account and group title, and one contact's detail with its phones, emails and
 * account. Each contact is written as a structured-name row, with family name and phonetic
 * reading, plus a mobile phone row.
 */
package com.brimevik.qcontact.Utility

import android.content.ContentValues
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.GroupMembership
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract
import com.brimevik.brimevikLibv4.Utility.StringUtility
import com.brimevik.qcontact.Data.ContactCommonData.EmailData
import com.brimevik.qcontact.Data.ContactCommonData.PhoneData
import com.brimevik.qcontact.Data.ContactCommonData.RawContactsData
import com.brimevik.qcontact.Data.ContactListData
import com.brimevik.qcontact.view.contact.list.viewModel.ContactStarScreenViewModelTest.TestDataProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ContactsUtilityTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Registered under the real contacts authority, so ContactsUtility's queries reach these rows.
     */
    private val provider = Robolectric.setupContentProvider(TestDataProvider::class.java, ContactsContract.AUTHORITY)

    /**
     * Each data row carries the starred flag and the same account name and type, which the group
     * lookup below matches on.
     */
    private fun row(id: Long, display: String, starred: Int, mime: String, vararg data: Pair<String, Any>) =
        provider.row(id, display, mime, "starred" to starred, "account_name" to "home", "account_type" to "com.google", *data)

    private fun contact(id: Long, display: String, family: String, phonetic: String, starred: Int = 0) {
        row(id, display, starred, StructuredName.CONTENT_ITEM_TYPE, "data3" to family, "data9" to phonetic)
        // The number is 03- followed by the id, so contact 4 gets 03-4.
        row(id, display, starred, Phone.CONTENT_ITEM_TYPE, "data1" to "03-$id", "data2" to Phone.TYPE_MOBILE)
    }

    private fun names(list: List<*>) = list.map { (it as ContactListData).dataSetName }

    @Test
    fun contactListsAreSortedByReadingAndLabelledByKanaRowOrInitial() {
        contact(1, "田中", "田中", "たなか", starred = 1)
        // An empty phonetic reading, so this Latin name has only its own letters to be sorted and
        // labelled by.
        contact(2, "Abe", "Abe", "")
        contact(3, "佐藤", "佐藤", "さとう", starred = 1)
        provider.db.insert("groups", null, ContentValues().apply { put("_id", 7); put("title", "Friends"); put("account_name", "home"); put("account_type", "com.google") })
        // A membership row whose data1 holds the group row's id 7, which puts contact 2 in
        // Friends.
        row(2, "Abe", 0, GroupMembership.CONTENT_ITEM_TYPE, "data1" to 7)

        val all = ContactsUtility.getContacts(context)

        // The Latin name comes first, then the readings in kana order, さとう before たなか.
        assertEquals(listOf("Abe", "佐藤", "田中"), names(all))
        // A Latin sort name is labelled ABC, while the kana ones take their first kana, here さ and
        // た.
        assertEquals(listOf("ABC", "さ", "た"), all.map { StringUtility.getRowInitial((it as ContactListData).getSortedName(context), false) })
        assertEquals(listOf("佐藤", "田中"), names(ContactsUtility.getStarredContacts(context)))
        assertEquals(listOf("Abe"), names(ContactsUtility.getContactsInGroup(context, "home", "com.google", "Friends")))
    }

    @Test
    fun contactDetailsHoldTheNumbersMailsAndAccount() {
        contact(4, "鈴木", "鈴木", "すずき")
        row(4, "鈴木", 0, Email.CONTENT_ITEM_TYPE, "data1" to "suzuki@mail.example", "data2" to Email.TYPE_WORK)
        // A raw_contacts row with the same id supplies the account that the detail reports.
        provider.db.insert("raw_contacts", null, ContentValues().apply { put("_id", 4); put("contact_id", 4); put("account_name", "home"); put("account_type", "com.google") })

        val detail = ContactsUtility.getContact(context, 4, false)

        assertEquals("鈴木", detail.displayName)
        assertEquals(listOf("03-4"), detail.phone.map { (it as PhoneData).number })
        assertEquals(listOf("suzuki@mail.example"), detail.email.map { (it as EmailData).value1 })
        assertEquals(listOf("home" to "com.google"), detail.rawContacts.map { (it as RawContactsData).let { raw -> raw.accountName to raw.accountType } })
    }
}
