/*
 * Orders contacts by comparing the sortKey each one returns for the onlyDefault flag given to the
 * constructor.
 */
package com.brimevik.qcontact.view.contact.picker

import model.ContactData2

class ContactEmailComparator(
    private val onlyDefault: Boolean,
) : Comparator<ContactData2> {
    override fun compare(o1: ContactData2, o2: ContactData2): Int {
        return compareValues(o1.sortKey(onlyDefault), o2.sortKey(onlyDefault))
    }
}
