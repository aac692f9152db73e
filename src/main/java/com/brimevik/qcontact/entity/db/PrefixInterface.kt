/*
 * Shape of a stored, named number prefix with default and firstDispose flags.
 */
package com.brimevik.qcontact.entity.db

interface PrefixInterface {
    var id              : Long
    var name            : String?
    var number          : String?

    var def             : Boolean
    var firstDispose    : Boolean
}
