/*
 * Keeps each contact group in two places: the contacts provider's Groups table and a local
 * GroupOrder row holding its position. Every call runs on the IO dispatcher. The provider's group
 * is found by title, account name and account type together, not by any id.
 */
package grouprepo

import android.content.ContentResolver
import android.content.ContentValues
import android.provider.ContactsContract.Groups
import com.brimevik.qcontact.room.GroupOrder
import dao.GroupOrderDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.GroupRequest

/** The contact groups: in the contacts provider, and their rows in table GroupOrder. */
class GroupRepository(private val groupOrderDao: GroupOrderDao, private val contentResolver: ContentResolver) {
    /** Makes the group in its account and puts it last. */
    suspend fun create(request: GroupRequest) = withContext(Dispatchers.IO) {
        contentResolver.insert(Groups.CONTENT_URI, ContentValues().apply {
            // Title and account are the only columns set; the provider decides the rest.
            put(Groups.TITLE, request.name); put(Groups.ACCOUNT_NAME, request.accountName); put(Groups.ACCOUNT_TYPE, request.accountType)
        })
        // The next order after the highest stored one; an empty table gives -1, so the first group
        // gets 0.
        val last = groupOrderDao.getAll().maxOfOrNull { it.order_id } ?: -1
        groupOrderDao.insertAll(listOf(GroupOrder(request.accountName, request.accountType, request.name, last + 1)))
    }

    /** Renames the group. */
    suspend fun update(request: GroupRequest) = withContext(Dispatchers.IO) {
        // Throws NoSuchElementException when no stored row has the request's id.
        val row = groupOrderDao.getAll().first { it.id == request.id }
        // Matches the provider group by the stored old name. This must happen before the row is
        // renamed below, or the old title would be lost.
        contentResolver.update(Groups.CONTENT_URI, ContentValues().apply { put(Groups.TITLE, request.name) },
            "${Groups.TITLE} = ? AND ${Groups.ACCOUNT_NAME} = ? AND ${Groups.ACCOUNT_TYPE} = ?",
            arrayOf(row.name.orEmpty(), row.account_name.orEmpty(), row.account_type.orEmpty()))
        groupOrderDao.update(listOf(row.copy(name = request.name)))
    }

    /** Deletes the group from its account and from the order. */
    suspend fun delete(request: GroupRequest) = withContext(Dispatchers.IO) {
        // Matches by the request's own name and account, not by the stored row.
        contentResolver.delete(Groups.CONTENT_URI, "${Groups.TITLE} = ? AND ${Groups.ACCOUNT_NAME} = ? AND ${Groups.ACCOUNT_TYPE} = ?",
            arrayOf(request.name, request.accountName, request.accountType))
        // A missing row is skipped, so the provider delete still stands.
        groupOrderDao.getAll().firstOrNull { it.id == request.id }?.let { groupOrderDao.delete(it) }
    }
}
