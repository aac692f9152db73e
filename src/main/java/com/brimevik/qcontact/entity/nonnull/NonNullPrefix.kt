/*
 * Wraps a nullable prefix, with empty fixed at construction to whether it was null.
 */
package com.brimevik.qcontact.entity.nonnull

import com.brimevik.qcontact.entity.db.PrefixInterface

class NonNullPrefix (var prefix: PrefixInterface?) {
    var empty: Boolean = prefix == null
}
