package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.brimevik.qcontact.room.Prefix

@Dao
interface PrefixDao {
    @Query("SELECT * FROM Prefix ORDER BY id")
    fun getAll(): List<Prefix>

    @Insert
    fun insertAll(rows: List<Prefix>)

    @Query("SELECT * FROM Prefix WHERE def = 1 LIMIT 1")
    fun getDefault(): Prefix?
}
