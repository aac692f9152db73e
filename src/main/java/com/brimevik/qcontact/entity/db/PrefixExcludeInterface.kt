/*
 * Shape of a stored number to exclude, with a wildcard flag and a read-only label.
 */
package com.brimevik.qcontact.entity.db

interface PrefixExcludeInterface {
    var id          : Long
    var number      : String?

    var wildcard    : Boolean
    val label       : String?
}
