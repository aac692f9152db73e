/*
 * Declares MainTab access: rows in order_id order, a batch insert, and removal of every row.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.brimevik.qcontact.room.MainTab

@Dao
interface MainTabDao {
    @Query("SELECT * FROM MainTab ORDER BY order_id")
    fun getAll(): List<MainTab>

    @Insert
    fun insertAll(rows: List<MainTab>)

    @Query("DELETE FROM MainTab")
    fun deleteAll()
}
