/*
 * Read-only shape of an exclusion preset: label, wildcard flag and number.
 */
package com.brimevik.qcontact.entity.firebase

interface PrefixExcludePresetInterface {
    val label       : String
    val wildcard    : Boolean
    val number      : String
}
