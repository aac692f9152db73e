/*
 * Read-only shape of a prefix preset: label, firstDispose flag and number.
 */
package com.brimevik.qcontact.entity.firebase

interface PrefixPresetInterface {
    val label           : String
    val firstDispose    : Boolean
    val number          : String
}
