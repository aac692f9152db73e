/*
 * Full organization row of a raw contact: company, title, department, job description, office
 * location, symbol and phonetic name, plus type and custom label. Company is the only read-only
 * property.
 */
package com.brimevik.qcontact.entity.contentProvider.contactItem

import android.provider.ContactsContract

interface OrganizationInterface {
    var mime_type: String
    var rawContactId: Long
    var id: Long
    var type: Int
    var customLabel: String
    var officeLocation: String
    var symbol: String
    var title: String
    var department: String
    val company: String
    var jobDescription: String
    var phoneticName: String

    companion object {
        val MIME_TYPE: String = ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE
    }
}
