/*
 * Wraps a nullable contact; empty is set once, from whether the constructor argument was null.
 */
package com.brimevik.qcontact.entity.nonnull

import com.brimevik.qcontact.entity.contentProvider.ContactInterface

class NonNullContact(var contactData: ContactInterface? = null) {
    var empty: Boolean = true

    init {
        empty = this.contactData == null
    }
}
