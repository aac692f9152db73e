package account

import dao.AccountDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The accounts of table Account whose contacts the lists show. */
class AccountRepository(private val accountDao: AccountDao) {
    /** The names of the enabled accounts; empty when none is chosen, which shows every account. */
    suspend fun getSelectedAccount(): List<String> = withContext(Dispatchers.IO) {
        accountDao.getAll().filter { it.enable }.mapNotNull { it.name }
    }
}
