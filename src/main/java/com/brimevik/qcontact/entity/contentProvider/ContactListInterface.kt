/*
 * Lighter contact record for list display: identity keys, name, company, star, thumbnail and
 * phonetic ruby, plus phone, email and group lists.
 */
package com.brimevik.qcontact.entity.contentProvider

import android.graphics.Bitmap

import com.brimevik.qcontact.entity.contentProvider.contactItem.EmailInterface
import com.brimevik.qcontact.entity.contentProvider.contactItem.PhoneInterface

interface ContactListInterface {
    /**
     * Nullable, unlike ContactInterface.thumbnail, so a list entry may carry no image.
     */
    var thumbnail: Bitmap?
    var familyNameT9: String
    var givenNameT9: String
    var contactId: Long
    var lookUpKey: String
    val email: MutableList<EmailInterface>
    val ruby: PhoneticInterface
    var star: Int

    val phone: MutableList<PhoneInterface>

    var organizationName: String
    var name: String
    val memberShipList:MutableList<GroupInterface>
}
