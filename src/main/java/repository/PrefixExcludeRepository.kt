package repository

import androidx.lifecycle.LiveData
import com.brimevik.qcontact.room.PrefixExclude
import dao.PrefixExcludeDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The numbers that are never dialled with a prefix, in table PrefixExclude.
 */
class PrefixExcludeRepository(private val prefixExcludeDao: PrefixExcludeDao) {
    suspend fun getAll(): List<PrefixExclude> = withContext(Dispatchers.IO) { prefixExcludeDao.getAll() }

    /** The exclusions, again on every change of the table. */
    fun getPrefixExcludes(): LiveData<List<PrefixExclude>> = prefixExcludeDao.getAllLive()
}
