package preset

import com.brimevik.qcontact.firebasestorage.model.PrefixExcludePreset
import com.brimevik.qcontact.room.PrefixExclude
import dao.PrefixExcludeDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The default exclusions, kept in Firebase Storage as a JSON list of {label, wildcard, number}, and
 * table PrefixExclude that they reset.
 */
class PrefixExcludePresetRepository(private val prefixExcludeDao: PrefixExcludeDao) {
    /** The presets, or null when they can't be downloaded. */
    suspend fun fetchPreset(): List<PrefixExcludePreset>? =
        runCatching { downloadPresets("preset/prefix_exclude.json", PrefixExcludePreset::class.java) }.getOrNull()

    /** The exclusions become the presets. */
    suspend fun savePreset(presets: List<PrefixExcludePreset>) = withContext(Dispatchers.IO) {
        prefixExcludeDao.getAll().forEach { prefixExcludeDao.delete(it) }
        prefixExcludeDao.insertAll(presets.map { PrefixExclude(it.number, it.wildcard, it.label) })
    }
}
