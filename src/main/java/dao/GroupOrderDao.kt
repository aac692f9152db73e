package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.brimevik.qcontact.room.GroupOrder

@Dao
interface GroupOrderDao {
    @Query("SELECT * FROM GroupOrder ORDER BY order_id")
    fun getAll(): List<GroupOrder>

    @Insert
    fun insertAll(rows: List<GroupOrder>)
}
