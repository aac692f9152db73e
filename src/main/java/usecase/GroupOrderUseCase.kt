package usecase

import com.brimevik.qcontact.room.GroupOrder
import dao.GroupOrderDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The contact groups of table GroupOrder, as the group tab shows them. */
class GroupOrderUseCase(private val groupOrderDao: GroupOrderDao) {
    /** The enabled groups, in their order. */
    suspend fun getGroups(): List<GroupOrder> = withContext(Dispatchers.IO) {
        groupOrderDao.getAll().filter { it.enable }
    }
}
