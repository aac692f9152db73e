package repository

import androidx.lifecycle.LiveData
import com.brimevik.qcontact.room.PrefixExclude
import dao.PrefixExcludeDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.PrefixExcludeItem

/**
 * The numbers that are never dialled with a prefix, in table PrefixExclude.
 */
class PrefixExcludeRepository(private val prefixExcludeDao: PrefixExcludeDao) {
    suspend fun getAll(): List<PrefixExclude> = withContext(Dispatchers.IO) { prefixExcludeDao.getAll() }

    /** Adds the exclusion, or changes the one with its id. */
    suspend fun update(item: PrefixExcludeItem) = withContext(Dispatchers.IO) { prefixExcludeDao.upsert(item.toRow()) }

    suspend fun delete(item: PrefixExcludeItem) = withContext(Dispatchers.IO) { prefixExcludeDao.delete(item.toRow()) }

    private fun PrefixExcludeItem.toRow() = PrefixExclude(number, wildcard, label, id)

    /** The exclusions, again on every change of the table. */
    fun getPrefixExcludes(): LiveData<List<PrefixExclude>> = prefixExcludeDao.getAllLive()
}
