package model

import android.content.Context
import android.graphics.Bitmap
import android.provider.ContactsContract.CommonDataKinds.Phone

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
}

/** A contact with all its numbers, as the contact lists show it. */
data class ContactData2(
    val contactId: Long,
    val lookUpKey: String,
    val thumbnail: Bitmap?,
    var name: String,
    val star: Int,
    val phone: List<PhoneItem>,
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
