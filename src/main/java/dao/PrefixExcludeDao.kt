package dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.brimevik.qcontact.room.PrefixExclude

@Dao
interface PrefixExcludeDao {
    @Query("SELECT * FROM PrefixExclude ORDER BY id")
    fun getAll(): List<PrefixExclude>

    @Insert
    fun insertAll(rows: List<PrefixExclude>)

    @Query("SELECT * FROM PrefixExclude ORDER BY id")
    fun getAllLive(): LiveData<List<PrefixExclude>>
}
