package repository

import com.brimevik.qcontact.room.Prefix
import dao.PrefixDao

/**
 * The dialling prefixes in table Prefix.
 */
class PrefixRepository(private val prefixDao: PrefixDao) {
    fun getAll(): List<Prefix> = prefixDao.getAll()
}
