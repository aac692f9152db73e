package com.brimevik.qcontact.repository

import com.brimevik.qcontact.firebasestorage.model.PrefixPreset
import com.google.firebase.storage.FirebaseStorage
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/** The carriers' prefixes offered as presets, kept in Firebase Storage as a JSON list of {label, firstDispose, number}. */
class PrefixPresetRepository {
    private val adapter = Moshi.Builder().build()
        .adapter<List<PrefixPreset>>(Types.newParameterizedType(List::class.java, PrefixPreset::class.java))

    /** The presets; fails when they can't be downloaded. */
    suspend fun getAll(): List<PrefixPreset> = suspendCoroutine { continuation ->
        FirebaseStorage.getInstance().getReference(PRESET_LOCATION).getBytes(MAX_BYTES).addOnCompleteListener { task ->
            if (task.isSuccessful) continuation.resume(adapter.fromJson(String(task.result)).orEmpty())
            else continuation.resumeWithException(task.exception!!)
        }
    }

    private companion object {
        const val PRESET_LOCATION = "preset/prefix.json"
        const val MAX_BYTES = 1024L * 1024L
    }
}
