/*
 * Declares GroupOrder table operations: all rows sorted by order_id, a batch insert, a batch
 * update, and a single-row delete matched by primary key.
 */
package dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.brimevik.qcontact.room.GroupOrder

@Dao
interface GroupOrderDao {
    @Query("SELECT * FROM GroupOrder ORDER BY order_id")
    fun getAll(): List<GroupOrder>

    @Insert
    fun insertAll(rows: List<GroupOrder>)

    @Update
    fun update(rows: List<GroupOrder>)

    @Delete
    fun delete(row: GroupOrder)
}
