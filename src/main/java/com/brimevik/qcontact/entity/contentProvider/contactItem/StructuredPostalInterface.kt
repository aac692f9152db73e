/*
 * One postal address row of a raw contact, holding both its parts (PO box, street, neighborhood,
 * city, region, postcode, country) and whole-address display, format and navigation strings; every
 * property is mutable.
 */
package com.brimevik.qcontact.entity.contentProvider.contactItem

interface StructuredPostalInterface {
    var mime_type: String
    var rawContactId: Long
    var id: Long
    var type: Int
    var customLabel: String
    var displayAddress: String
    var formatAddress: String
    var poBox: String
    var neighborhood: String
    var street: String
    var city: String
    var region: String
    var postcode: String
    var country: String
    var navigationText: String
    var isDefault: Boolean

    companion object {
        var MIME_TYPE = "vnd.android.cursor.item/postal-address_v2"
    }
}
