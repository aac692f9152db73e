package model

import android.content.Context
import android.graphics.Bitmap
import android.provider.ContactsContract.CommonDataKinds.Phone
import com.brimevik.qcontact.entity.contentProvider.ContactListInterface
import com.brimevik.qcontact.entity.contentProvider.PhoneticInterface
import com.brimevik.qcontact.entity.contentProvider.contactItem.EmailInterface

/** One phone number of a contact, as the call log looks it up. */
data class ContactData(
    val contactId: Long,
    val lookUpKey: String,
    val phone: String,
    val thumbnail: Bitmap?,
    val name: String,
    val star: Int,
    val label: String,
) {
    /** The number is also one of the contact's Meet entries. */
    var inCallList: Boolean = false
        private set

    fun setInCallList(value: Boolean) {
        inCallList = value
    }

    /** The number the call log finds this entry under. */
    fun getKey(): String = phone

    companion object {
        /** The entry a call log number is found under, when there is one. */
        fun findContact(contactMap: Map<String, ContactData>, number: String): ContactData? = contactMap[number]
    }
}

/** A contact with all its numbers, as the contact lists show it. */
data class ContactData2(
    val contactId: Long,
    var lookUpKey: String,
    val thumbnail: Bitmap?,
    var name: String,
    val star: Int,
    val phone: List<PhoneItem>,
    /** The name's parts and readings; none when only the display name is known. */
    val ruby: PhoneticInterface? = null,
    val email: List<EmailInterface> = emptyList(),
) {
    private var givenNameFirst = false

    /** Shows the name given name first or family name first, when its parts are known. */
    fun applyNameOrder(givenNameFirst: Boolean) {
        this.givenNameFirst = givenNameFirst
        val parts = ruby?.let { orderedParts(givenNameFirst, it.givenName, it.familyName) }.orEmpty()
        if (parts.isNotEmpty()) name = parts.joinToString(" ")
    }

    /** The reading the lists sort by in that name order (the name where no reading is known). */
    fun sortKey(givenNameFirst: Boolean): String {
        val readings = ruby?.let {
            orderedParts(givenNameFirst, it.givenRuby ?: it.givenName, it.familyRuby ?: it.familyName)
        }.orEmpty()
        return (if (readings.isEmpty()) name else readings.joinToString(" ")).lowercase()
    }

    /** The list header the contact stands under: its reading's first letter, "#" when that is no letter. */
    fun indexKey(): String = sortKey(givenNameFirst).firstOrNull()?.takeIf { it.isLetter() }?.uppercase() ?: "#"

    private fun orderedParts(givenNameFirst: Boolean, given: String?, family: String?): List<String> =
        (if (givenNameFirst) listOf(given, family) else listOf(family, given)).filterNot { it.isNullOrEmpty() }.map { it!! }
}

/** A contact row of the contact lists, before its name order is chosen. */
data class ContactListItem(
    val contactId: Long,
    val lookUpKey: String,
    val thumbnail: Bitmap?,
    val name: String,
    val star: Int,
    val phone: List<PhoneItem>,
    val ruby: PhoneticInterface,
    val email: List<EmailInterface> = emptyList(),
) {
    fun toContactData(givenNameFirst: Boolean): ContactData2 =
        ContactData2(contactId, lookUpKey, thumbnail, name, star, phone, ruby, email).apply { applyNameOrder(givenNameFirst) }
}

fun ContactListInterface.toContactListItem(): ContactListItem = ContactListItem(
    contactId, lookUpKey, thumbnail, name, star,
    phone.map { PhoneItem(it.mime_type, it.number, it.normalizedNumber, it.type, it.customLabel) }, ruby, email,
)

/** A phone number (or Meet entry, by mime_type) of a contact. */
data class PhoneItem(
    val mime_type: String,
    val number: String,
    val normalizedNumber: String,
    val type: Int,
    val customLabel: String?,
) {
    fun getLabel(context: Context): String = Phone.getTypeLabel(context.resources, type, customLabel).toString()
}
