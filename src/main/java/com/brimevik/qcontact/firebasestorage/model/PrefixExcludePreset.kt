/*
 * Immutable exclusion preset that Moshi reads and writes through the generated
 * PrefixExcludePresetJsonAdapter.
 */
package com.brimevik.qcontact.firebasestorage.model

import com.brimevik.qcontact.entity.firebase.PrefixExcludePresetInterface

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PrefixExcludePreset(
    override val label     : String,
    override val wildcard  : Boolean,
    override val number    : String
) : PrefixExcludePresetInterface
