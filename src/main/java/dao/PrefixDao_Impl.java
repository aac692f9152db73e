/*
 * Implements PrefixDao with two insertion adapters over the same columns that differ only in
 * conflict handling. One aborts on a clash and serves insertAll; the other replaces and serves
 * upsert. A delete adapter keyed on id serves delete. Every write is wrapped in a transaction that
 * commits only when no exception escapes, and both reads map cursor rows into new Prefix objects
 * by column name. getDefault returns the first row whose def flag is stored as 1, or null when no
 * row has it.
 */
package dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.brimevik.qcontact.room.Prefix;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * PrefixDao against Room's runtime, in the shape of Room's generated code (no annotation processor
 * runs in this build).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PrefixDao_Impl implements PrefixDao {
  private final RoomDatabase __db;

  // Abort-on-conflict adapter used by insertAll.
  private final EntityInsertionAdapter<Prefix> __insertionAdapterOfPrefix;

  // Replace-on-conflict adapter used by upsert; its bind matches the first adapter field for
  // field.
  private final EntityInsertionAdapter<Prefix> __insertionAdapterOfPrefix_1;

  private final EntityDeletionOrUpdateAdapter<Prefix> __deletionAdapterOfPrefix;

  public PrefixDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPrefix = new EntityInsertionAdapter<Prefix>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL so the database assigns the key; a nonzero id that
        // already exists aborts the statement.
        return "INSERT OR ABORT INTO `Prefix` (`name`,`number`,`firstDispose`,`def`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Prefix value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNumber());
        }
        // firstDispose and def are stored as 1 or 0. Because true binds as exactly 1, a row saved
        // with def true matches getDefault's def = 1 filter.
        final int _tmp3 = value.getFirstDispose() ? 1 : 0;
        stmt.bindLong(3, _tmp3);
        final int _tmp4 = value.getDef() ? 1 : 0;
        stmt.bindLong(4, _tmp4);
        stmt.bindLong(5, value.getId());
      }
    };
    this.__insertionAdapterOfPrefix_1 = new EntityInsertionAdapter<Prefix>(__db) {
      @Override
      public String createQuery() {
        // On a clash, SQLite removes the conflicting row and inserts this one. Upserting a Prefix
        // with id 3 replaces row 3 entirely, while id 0 becomes NULL and gets a new id.
        return "INSERT OR REPLACE INTO `Prefix` (`name`,`number`,`firstDispose`,`def`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Prefix value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNumber());
        }
        final int _tmp3 = value.getFirstDispose() ? 1 : 0;
        stmt.bindLong(3, _tmp3);
        final int _tmp4 = value.getDef() ? 1 : 0;
        stmt.bindLong(4, _tmp4);
        stmt.bindLong(5, value.getId());
      }
    };
    this.__deletionAdapterOfPrefix = new EntityDeletionOrUpdateAdapter<Prefix>(__db) {
      @Override
      public String createQuery() {
        // Only id is bound, so the other fields of each Prefix passed to delete do not affect
        // which row goes.
        return "DELETE FROM `Prefix` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Prefix value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void upsert(final Prefix row) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A single-row upsert, run inside its own transaction.
      __insertionAdapterOfPrefix_1.insert(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<Prefix> rows) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per element. Ids absent from the table are skipped
      // without error, and an exception rolls back the deletions made earlier in the list.
      __deletionAdapterOfPrefix.handleMultiple(rows);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<Prefix> rows) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A conflict on any row aborts the call and undoes the whole batch.
      __insertionAdapterOfPrefix.insert(rows);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Prefix> getAll() {
    final String _sql = "SELECT * FROM Prefix ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfFirstDispose = CursorUtil.getColumnIndexOrThrow(_cursor, "firstDispose");
      final int _cursorIndexOfDef = CursorUtil.getColumnIndexOrThrow(_cursor, "def");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Presized from the row count; an empty table gives an empty list.
      final List<Prefix> _result = new ArrayList<Prefix>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Prefix _item;
        _item = new Prefix();
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.setName(null);
        } else {
          _item.setName(_cursor.getString(_cursorIndexOfName));
        }
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _item.setNumber(null);
        } else {
          _item.setNumber(_cursor.getString(_cursorIndexOfNumber));
        }
        // Both flags read as true for any nonzero stored value.
        _item.setFirstDispose(_cursor.getInt(_cursorIndexOfFirstDispose) != 0);
        _item.setDef(_cursor.getInt(_cursorIndexOfDef) != 0);
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Prefix getDefault() {
    // Only rows whose def is stored as exactly 1 match. With no ORDER BY, when several rows
    // qualify, which one is returned is not fixed.
    final String _sql = "SELECT * FROM Prefix WHERE def = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfFirstDispose = CursorUtil.getColumnIndexOrThrow(_cursor, "firstDispose");
      final int _cursorIndexOfDef = CursorUtil.getColumnIndexOrThrow(_cursor, "def");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final Prefix _item;
      // moveToFirst is false when no row matched, which yields null rather than an exception.
      if (_cursor.moveToFirst()) {
        _item = new Prefix();
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.setName(null);
        } else {
          _item.setName(_cursor.getString(_cursorIndexOfName));
        }
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _item.setNumber(null);
        } else {
          _item.setNumber(_cursor.getString(_cursorIndexOfNumber));
        }
        _item.setFirstDispose(_cursor.getInt(_cursorIndexOfFirstDispose) != 0);
        _item.setDef(_cursor.getInt(_cursorIndexOfDef) != 0);
        _item.setId(_cursor.getLong(_cursorIndexOfId));
      } else {
        _item = null;
      }
      return _item;
    } finally {
      // The cursor and the pooled query are released on every path, including when null is
      // returned.
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because strings, booleans and a long need no converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
