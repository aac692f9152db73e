package usecase

import com.brimevik.qcontact.room.GroupOrder
import dao.GroupOrderDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.toGroupOrder

/** The contact groups of table GroupOrder, as the group tab shows them. */
class GroupOrderUseCase(private val groupOrderDao: GroupOrderDao) {
    /** The enabled groups, in their order. */
    suspend fun getGroups(): List<GroupOrder> = withContext(Dispatchers.IO) {
        groupOrderDao.getAll().filter { it.enable }
    }

    /** Every group, in its order, as the group editor shows it. */
    suspend fun getGroupOrders(): List<model.GroupOrder> = withContext(Dispatchers.IO) {
        groupOrderDao.getAll().map { it.toGroupOrder() }
    }

    /** Stores the groups' order and icons. */
    suspend fun reorder(groups: List<model.GroupOrder>) = withContext(Dispatchers.IO) {
        groupOrderDao.update(groups.map { it.toRow() })
    }
}
