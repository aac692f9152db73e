/*
 * Implements MainTabDao over a RoomDatabase. An insertion adapter writes MainTab rows, one shared
 * statement clears the table, and getAll maps rows sorted by order_id back into MainTab objects.
 * Each write runs inside its own transaction and commits only if no exception escapes. With no
 * update or single-row delete, changing the stored tabs takes deleteAll followed by insertAll.
 * These are separate transactions, so unless a caller wraps them together, a failing insert leaves
 * the table empty.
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
import com.brimevik.qcontact.room.MainTab;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * MainTabDao against Room's runtime, in the shape of Room's generated code (no annotation processor
 * runs in this build).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MainTabDao_Impl implements MainTabDao {
  private final RoomDatabase __db;

  // Holds the insert SQL and the per-row binding; insert(list) runs it once for each element.
  private final EntityInsertionAdapter<MainTab> __insertionAdapterOfMainTab;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MainTabDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMainTab = new EntityInsertionAdapter<MainTab>(__db) {
      @Override
      public String createQuery() {
        // nullif maps an id of 0 to NULL so the database assigns one. A nonzero id is inserted as
        // given and aborts the call if it already exists.
        return "INSERT OR ABORT INTO `MainTab` (`name`,`order_id`,`startup`,`enable`,`icon_resource`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MainTab value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        stmt.bindLong(2, value.getOrder_id());
        // startup and enable are stored as 1 for true and 0 for false.
        final int _tmp3 = value.getStartup() ? 1 : 0;
        stmt.bindLong(3, _tmp3);
        final int _tmp4 = value.getEnable() ? 1 : 0;
        stmt.bindLong(4, _tmp4);
        // A null icon array is stored as SQL NULL.
        if (value.getIcon_resource() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindBlob(5, value.getIcon_resource());
        }
        stmt.bindLong(6, value.getId());
      }
    };
    // A single compiled statement is reused across deleteAll calls. It has no parameters, so once
    // acquired it can run as is.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM MainTab";
      }
    };
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes all rows; on an already empty table it changes nothing and does not fail.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after endTransaction, and in finally, so the statement comes back even when
      // the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void insertAll(final List<MainTab> rows) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A conflict on any row rolls back the rows inserted earlier in the same call.
      __insertionAdapterOfMainTab.insert(rows);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MainTab> getAll() {
    final String _sql = "SELECT * FROM MainTab ORDER BY order_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfOrder_id = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfStartup = CursorUtil.getColumnIndexOrThrow(_cursor, "startup");
      final int _cursorIndexOfEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "enable");
      final int _cursorIndexOfIcon_resource = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_resource");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Presized from the row count; an empty table returns an empty list.
      final List<MainTab> _result = new ArrayList<MainTab>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MainTab _item;
        _item = new MainTab();
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.setName(null);
        } else {
          _item.setName(_cursor.getString(_cursorIndexOfName));
        }
        _item.setOrder_id(_cursor.getInt(_cursorIndexOfOrder_id));
        // startup and enable read as true for any nonzero stored value.
        _item.setStartup(_cursor.getInt(_cursorIndexOfStartup) != 0);
        _item.setEnable(_cursor.getInt(_cursorIndexOfEnable) != 0);
        if (_cursor.isNull(_cursorIndexOfIcon_resource)) {
          _item.setIcon_resource(null);
        } else {
          _item.setIcon_resource(_cursor.getBlob(_cursorIndexOfIcon_resource));
        }
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both the cursor and the pooled query are freed in finally, whether mapping succeeds or
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  // No converters are needed because every field maps directly onto a SQLite type.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
