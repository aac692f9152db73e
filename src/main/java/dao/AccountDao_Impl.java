/*
 * Implements AccountDao by running its statements against the given RoomDatabase. Writes go
 * through an insertion adapter or a shared delete statement. Each write is wrapped in its own
 * transaction that commits only when setTransactionSuccessful is reached, so a thrown exception
 * rolls the whole call back. getAll acquires a pooled query, walks the cursor into new Account
 * objects, and closes the cursor and releases the query in finally. The constructor builds both
 * statement holders up front because the write methods use them directly.
 */
package dao;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.brimevik.qcontact.room.Account;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * AccountDao against Room's runtime, in the shape of Room's generated code (no annotation processor
 * runs in this build).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AccountDao_Impl implements AccountDao {
  private final RoomDatabase __db;

  // Holds the insert SQL and how one Account is bound to it; insert(list) binds and runs the
  // statement once per element.
  private final EntityInsertionAdapter<Account> __insertionAdapterOfAccount;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public AccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccount = new EntityInsertionAdapter<Account>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL so the database assigns the key. An Account with id 0
        // gets a fresh id, while one with id 7 is stored as 7 and aborts the call if 7 already
        // exists.
        return "INSERT OR ABORT INTO `Account` (`name`,`type`,`enable`,`id`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Account value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        // enable is stored as an integer flag, 1 for true and 0 for false.
        final int _tmp3 = value.getEnable() ? 1 : 0;
        stmt.bindLong(3, _tmp3);
        stmt.bindLong(4, value.getId());
      }
    };
    // One compiled DELETE statement is reused across calls, so every acquire must be paired with a
    // release.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM Account WHERE name = ? AND type = ?";
      }
    };
  }

  @Override
  public void delete(final String name, final String type) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    // Both values must match for a row to be removed; a row whose name matches but whose type
    // differs stays.
    _stmt.bindString(1, name);
    _stmt.bindString(2, type);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, and in finally, so the shared statement comes back
      // even when the delete throws.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void insertAll(final List<Account> rows) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rows are inserted in list order. If row 3 of 5 aborts on a key conflict, the exception
      // skips setTransactionSuccessful and endTransaction rolls back rows 1 and 2 as well.
      __insertionAdapterOfAccount.insert(rows);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Account> getAll() {
    final String _sql = "SELECT * FROM Account ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name rather than per row; a missing column throws
      // before any row is read.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "enable");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // getCount only presizes the list; an empty table yields an empty list, not null.
      final List<Account> _result = new ArrayList<Account>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Account _item;
        _item = new Account();
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.setName(null);
        } else {
          _item.setName(_cursor.getString(_cursorIndexOfName));
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.setType(null);
        } else {
          _item.setType(_cursor.getString(_cursorIndexOfType));
        }
        // Any nonzero stored value reads as true, so a stored 2 becomes true just as 1 does.
        _item.setEnable(_cursor.getInt(_cursorIndexOfEnable) != 0);
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are listed because strings, a boolean and a long all map directly onto
  // SQLite types.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
