/*
 * Declares Prefix access: all rows by id, a plain batch insert, a single-row insert that replaces
 * on conflict, a batch delete, and the first row flagged def.
 */
package dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.brimevik.qcontact.room.Prefix

@Dao
interface PrefixDao {
    @Query("SELECT * FROM Prefix ORDER BY id")
    fun getAll(): List<Prefix>

    @Insert
    fun insertAll(rows: List<Prefix>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun upsert(row: Prefix)

    @Delete
    fun delete(rows: List<Prefix>)

    @Query("SELECT * FROM Prefix WHERE def = 1 LIMIT 1")
    fun getDefault(): Prefix?
}
