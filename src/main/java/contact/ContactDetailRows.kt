/*
 * Holds the row types a full contact is built from. ContactDetail carries one contact's header
 * values and a mutable list for each kind of data row. Each small class below implements one
 * provider-row interface with its mime type, raw contact id, row id, type and label.
 * ContactRepository's reader creates the contact from its first Data row and appends these rows to
 * its lists. isDeletable tells the owner's profile contact from the others by its id.
 */
package contact

import android.graphics.Bitmap
import com.brimevik.qcontact.entity.contentProvider.ContactInterface
import com.brimevik.qcontact.entity.contentProvider.GroupInterface
import com.brimevik.qcontact.entity.contentProvider.RawContactsInterface
import com.brimevik.qcontact.entity.contentProvider.contactItem.CustomFieldInterface
import com.brimevik.qcontact.entity.contentProvider.contactItem.EmailInterface
import com.brimevik.qcontact.entity.contentProvider.contactItem.EventInterface
import com.brimevik.qcontact.entity.contentProvider.contactItem.MeetInterface
import com.brimevik.qcontact.entity.contentProvider.contactItem.NickNameInterface
import com.brimevik.qcontact.entity.contentProvider.contactItem.NoteInterface
import com.brimevik.qcontact.entity.contentProvider.contactItem.OrganizationInterface
import com.brimevik.qcontact.entity.contentProvider.contactItem.PhoneInterface
import com.brimevik.qcontact.entity.contentProvider.contactItem.RelationInterface
import com.brimevik.qcontact.entity.contentProvider.contactItem.SipAddressInterface
import com.brimevik.qcontact.entity.contentProvider.contactItem.StructuredPostalInterface
import com.brimevik.qcontact.entity.contentProvider.contactItem.WebSiteDataInterface

/** One contact with all its data rows, as the detail and picker screens read it. */
data class ContactDetail(
    override var contactId: Long,
    override var lookupKey: String,
    override var displayName: String,
    override val thumbnail: Bitmap,
    override val bigPhoto: Bitmap,
    override val ringtone: String,
    override val star: Int,
    override var contactRawId: Long,
    override var ruby: String = "",
    override val phone: MutableList<PhoneInterface> = mutableListOf(),
    override val email: MutableList<EmailInterface> = mutableListOf(),
    override val organization: MutableList<OrganizationInterface> = mutableListOf(),
    override val nickName: MutableList<NickNameInterface> = mutableListOf(),
    override val event: MutableList<EventInterface> = mutableListOf(),
    override val structuredPostal: MutableList<StructuredPostalInterface> = mutableListOf(),
    override val meet: MutableList<MeetInterface> = mutableListOf(),
    override val note: MutableList<NoteInterface> = mutableListOf(),
    override val sipAddresses: MutableList<SipAddressInterface> = mutableListOf(),
    override val web: MutableList<WebSiteDataInterface> = mutableListOf(),
    override val customField: MutableList<CustomFieldInterface> = mutableListOf(),
    override val relation: MutableList<RelationInterface> = mutableListOf(),
    override val rawContacts: MutableList<RawContactsInterface> = mutableListOf(),
    override val groupMembership: MutableList<GroupInterface> = mutableListOf(),
) : ContactInterface

/**
 * One organization row; the detail reader sets company, title and department, and the other parts
 * stay empty strings.
 */
data class ContactOrganization(
    override var mime_type: String, override var rawContactId: Long, override var id: Long, override var type: Int,
    override var customLabel: String, override val company: String, override var title: String,
    override var department: String = "", override var officeLocation: String = "", override var symbol: String = "",
    override var jobDescription: String = "", override var phoneticName: String = "",
) : OrganizationInterface

/**
 * One event row; date keeps the provider's text unparsed, so whoever shows it must format it.
 */
data class ContactEvent(
    override var mime_type: String, override var rawContactId: Long, override var id: Long, override var type: Int,
    override var customLabel: String, override val date: String,
) : EventInterface

/**
 * One postal address row; navigationText defaults to displayAddress, so an address given only the
 * required values still has text to navigate by, and every part from poBox to country starts
 * empty.
 */
data class ContactPostal(
    override var mime_type: String, override var rawContactId: Long, override var id: Long, override var type: Int,
    override var customLabel: String, override var displayAddress: String, override var formatAddress: String,
    override var poBox: String = "", override var neighborhood: String = "", override var street: String = "",
    override var city: String = "", override var region: String = "", override var postcode: String = "",
    override var country: String = "", override var navigationText: String = displayAddress, override var isDefault: Boolean = false,
) : StructuredPostalInterface

/**
 * One note row; unlike the other row classes it has no type field, only a label and the memo text.
 */
data class ContactNote(
    override var mime_type: String, override var rawContactId: Long, override var id: Long,
    override var customLabel: String, override val memo: String,
) : NoteInterface

/**
 * One SIP address row; number holds the address as read from DATA1.
 */
data class ContactSipAddress(
    override var mime_type: String, override var rawContactId: Long, override var id: Long, override var type: Int,
    override var customLabel: String, override val number: String,
) : SipAddressInterface

/**
 * One web site row; url is kept exactly as read.
 */
data class ContactWebSite(
    override var mime_type: String, override var rawContactId: Long, override var id: Long, override var type: Int,
    override var customLabel: String, override val url: String,
) : WebSiteDataInterface

/**
 * One relation row; title holds the related person's name as read from DATA1, not a job title.
 */
data class ContactRelation(
    override var mime_type: String, override var rawContactId: Long, override var id: Long, override var type: Int,
    override var customLabel: String, override val title: String,
) : RelationInterface

/** The contact may be deleted: it is a contact of the phone, not its owner's profile. */
fun ContactInterface.isDeletable(): Boolean = !android.provider.ContactsContract.isProfileId(contactId)
