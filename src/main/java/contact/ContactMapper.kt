package contact

import com.brimevik.qcontact.entity.contentProvider.ContactListInterface
import model.ContactData2
import model.toContactListItem

/** Builds the ContactData2 of a contact list row, with its e-mail addresses. */
class ContactMapper(private val row: ContactListInterface) {
    /** With onlyDefault, only the default address (the first one when none is marked default). */
    fun toData(onlyDefault: Boolean): ContactData2 = row.toContactListItem().let {
        val email = if (onlyDefault) listOfNotNull(row.email.firstOrNull { e -> e.isDefault } ?: row.email.firstOrNull()) else row.email
        ContactData2(it.contactId, it.lookUpKey, it.thumbnail, it.name, it.star, it.phone, it.ruby, email)
    }
}

fun ContactListInterface.toContactMapper() = ContactMapper(this)
