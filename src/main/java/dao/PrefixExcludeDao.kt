/*
 * Declares PrefixExclude access: a one-time read and an observable read of all rows by id, a batch
 * insert, an insert that replaces on conflict, and a single-row delete.
 */
package dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.brimevik.qcontact.room.PrefixExclude

@Dao
interface PrefixExcludeDao {
    @Query("SELECT * FROM PrefixExclude ORDER BY id")
    fun getAll(): List<PrefixExclude>

    @Insert
    fun insertAll(rows: List<PrefixExclude>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun upsert(row: PrefixExclude)

    @Delete
    fun delete(row: PrefixExclude)

    @Query("SELECT * FROM PrefixExclude ORDER BY id")
    fun getAllLive(): LiveData<List<PrefixExclude>>
}
