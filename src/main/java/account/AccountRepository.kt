package account

import android.accounts.AccountManager
import android.content.Context
import com.brimevik.qcontact.room.Account
import dao.AccountDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.AccountItem

/** The accounts of table Account whose contacts the lists show. */
class AccountRepository(private val accountDao: AccountDao, private val context: Context) {
    /** The names of the enabled accounts; empty when none is chosen, which shows every account. */
    suspend fun getSelectedAccount(): List<String> = withContext(Dispatchers.IO) {
        accountDao.getAll().filter { it.enable }.mapNotNull { it.name }
    }

    /** The device's accounts, each enabled as table Account says (not chosen when it has no row). */
    suspend fun getAccounts(): List<Account> = withContext(Dispatchers.IO) {
        val stored = accountDao.getAll()
        AccountManager.get(context).accounts.map { account ->
            Account(account.name, account.type, stored.any { it.name == account.name && it.type == account.type && it.enable })
        }
    }

    /** Stores the choice of the given accounts: their rows are deleted and written again with the items' flags. */
    suspend fun deleteAccounts(accounts: List<AccountItem>) = withContext(Dispatchers.IO) {
        accounts.forEach { accountDao.delete(it.name, it.type) }
        accountDao.insertAll(accounts.map { Account(it.name, it.type, it.enable) })
    }
}
