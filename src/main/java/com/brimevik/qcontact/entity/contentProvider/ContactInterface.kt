/*
 * Describes a full contact as scalar fields for ids, name, ringtone, star and photos, plus one
 * list for each data kind from the contactItem package. Only the ids, display name and ruby are
 * var, so an implementer can set them after construction. The lists are val but mutable, so
 * callers add or remove rows in place instead of replacing a list.
 */
package com.brimevik.qcontact.entity.contentProvider

import android.graphics.Bitmap

import com.brimevik.qcontact.entity.contentProvider.contactItem.CustomFieldInterface
import com.brimevik.qcontact.entity.contentProvider.contactItem.EmailInterface
import com.brimevik.qcontact.entity.contentProvider.contactItem.EventInterface
import com.brimevik.qcontact.entity.contentProvider.contactItem.MeetInterface
import com.brimevik.qcontact.entity.contentProvider.contactItem.NickNameInterface
import com.brimevik.qcontact.entity.contentProvider.contactItem.NoteInterface
import com.brimevik.qcontact.entity.contentProvider.contactItem.PhoneInterface
import com.brimevik.qcontact.entity.contentProvider.contactItem.RelationInterface
import com.brimevik.qcontact.entity.contentProvider.contactItem.SipAddressInterface
import com.brimevik.qcontact.entity.contentProvider.contactItem.StructuredPostalInterface
import com.brimevik.qcontact.entity.contentProvider.contactItem.WebSiteDataInterface

interface ContactInterface {
    var contactId: Long
    var lookupKey: String
    var displayName: String
    val phone: MutableList<PhoneInterface>
    val email: MutableList<EmailInterface>
    val thumbnail: Bitmap
    /**
     * Fully qualified because this package has its own name-only OrganizationInterface, and with
     * no import the short name would resolve to that one.
     */
    val organization: MutableList<com.brimevik.qcontact.entity.contentProvider.contactItem.OrganizationInterface>
    val ringtone: String
    val star: Int
    val nickName: MutableList<NickNameInterface>
    val event: MutableList<EventInterface>
    val structuredPostal: MutableList<StructuredPostalInterface>
    val meet: MutableList<MeetInterface>
    val note: MutableList<NoteInterface>
    var contactRawId: Long
    val sipAddresses: MutableList<SipAddressInterface>
    val web: MutableList<WebSiteDataInterface>
    val customField: MutableList<CustomFieldInterface>
    val relation: MutableList<RelationInterface>
    val rawContacts: MutableList<RawContactsInterface>
    val bigPhoto:Bitmap
    val groupMembership:MutableList<GroupInterface>
    var ruby:String
}
