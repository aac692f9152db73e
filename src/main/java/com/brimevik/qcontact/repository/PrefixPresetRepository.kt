package com.brimevik.qcontact.repository

import com.brimevik.qcontact.firebasestorage.model.PrefixPreset
import preset.downloadPresets

/** The carriers' prefixes offered as presets, kept in Firebase Storage as a JSON list of {label, firstDispose, number}. */
class PrefixPresetRepository {
    /** The presets; fails when they can't be downloaded. */
    suspend fun getAll(): List<PrefixPreset> = downloadPresets("preset/prefix.json", PrefixPreset::class.java)
}
