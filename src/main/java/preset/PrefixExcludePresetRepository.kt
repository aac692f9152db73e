package preset

import com.brimevik.qcontact.firebasestorage.model.PrefixExcludePreset
import com.brimevik.qcontact.room.PrefixExclude
import com.google.firebase.storage.FirebaseStorage
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import dao.PrefixExcludeDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The default exclusions, kept in Firebase Storage as a JSON list of {label, wildcard, number}, and
 * table PrefixExclude that they reset.
 */
class PrefixExcludePresetRepository(private val prefixExcludeDao: PrefixExcludeDao) {
    private val adapter = Moshi.Builder().build()
        .adapter<List<PrefixExcludePreset>>(Types.newParameterizedType(List::class.java, PrefixExcludePreset::class.java))

    /** The presets, or null when they can't be downloaded. */
    suspend fun fetchPreset(): List<PrefixExcludePreset>? = suspendCoroutine { continuation ->
        FirebaseStorage.getInstance().getReference(PRESET_LOCATION).getBytes(MAX_BYTES).addOnCompleteListener { task ->
            continuation.resume(if (task.isSuccessful) adapter.fromJson(String(task.result)) else null)
        }
    }

    /** The exclusions become the presets. */
    suspend fun savePreset(presets: List<PrefixExcludePreset>) = withContext(Dispatchers.IO) {
        prefixExcludeDao.getAll().forEach { prefixExcludeDao.delete(it) }
        prefixExcludeDao.insertAll(presets.map { PrefixExclude(it.number, it.wildcard, it.label) })
    }

    private companion object {
        const val PRESET_LOCATION = "preset/prefix_exclude.json"
        const val MAX_BYTES = 1024L * 1024L
    }
}
