package repository

import com.brimevik.qcontact.room.Prefix
import dao.PrefixDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The dialling prefixes in table Prefix.
 */
class PrefixRepository(private val prefixDao: PrefixDao) {
    suspend fun getAll(): List<Prefix> = withContext(Dispatchers.IO) { prefixDao.getAll() }

    /** The default prefix (def), or null when there is none. */
    suspend fun getPrefix(): Prefix? = withContext(Dispatchers.IO) { prefixDao.getDefault() }
}
