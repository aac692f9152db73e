/*
 * Declares the Account table queries: every row ordered by id, a batch insert, and deletion of the
 * rows whose name and type both match.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.brimevik.qcontact.room.Account

@Dao
interface AccountDao {
    @Query("SELECT * FROM Account ORDER BY id")
    fun getAll(): List<Account>

    @Insert
    fun insertAll(rows: List<Account>)

    @Query("DELETE FROM Account WHERE name = :name AND type = :type")
    fun delete(name: String, type: String)
}
