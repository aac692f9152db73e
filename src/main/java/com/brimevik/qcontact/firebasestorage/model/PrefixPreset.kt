package com.brimevik.qcontact.firebasestorage.model

import com.brimevik.qcontact.entity.firebase.PrefixPresetInterface

import com.squareup.moshi.JsonClass

/**
 * Moshi uses PrefixPresetJsonAdapter for this class, so every field must be present and non-null.
 */
@JsonClass(generateAdapter = true)
data class PrefixPreset(
    override val label          : String,
    override val firstDispose   : Boolean,
    override val number         : String
) : PrefixPresetInterface
