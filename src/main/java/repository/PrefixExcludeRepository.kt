package repository

import androidx.lifecycle.LiveData
import com.brimevik.qcontact.room.PrefixExclude
import dao.PrefixExcludeDao

/**
 * The numbers that are never dialled with a prefix, in table PrefixExclude.
 */
class PrefixExcludeRepository(private val prefixExcludeDao: PrefixExcludeDao) {
    fun getAll(): List<PrefixExclude> = prefixExcludeDao.getAll()

    /** The exclusions, again on every change of the table. */
    fun getPrefixExcludes(): LiveData<List<PrefixExclude>> = prefixExcludeDao.getAllLive()
}
