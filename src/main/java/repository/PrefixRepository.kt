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

    /** Adds the prefix, or changes the one with its id. */
    suspend fun update(prefix: model.Prefix) = withContext(Dispatchers.IO) { prefixDao.upsert(prefix.toRow()) }

    suspend fun delete(prefixes: List<model.Prefix>) = withContext(Dispatchers.IO) { prefixDao.delete(prefixes.map { it.toRow() }) }

    private fun model.Prefix.toRow() = Prefix(name, number, firstDispose, def, id)

    /** The default prefix (def), or null when there is none. */
    suspend fun getPrefix(): Prefix? = withContext(Dispatchers.IO) { prefixDao.getDefault() }
}
