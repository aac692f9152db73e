/*
 * Implements PrefixExcludeDao with abort and replace insertion adapters, a delete adapter keyed on
 * id, and two reads that share one row mapper. Each write runs in a transaction that commits only
 * when no exception escapes. getAll queries once and closes its cursor right away. getAllLive
 * instead hands a callable to Room's invalidation tracker, which reruns it while the LiveData is
 * observed and the PrefixExclude table changes. Both reads pass their cursor to __readAll, which
 * builds the list without closing the cursor, so each caller must close it.
 */
package dao;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.brimevik.qcontact.room.PrefixExclude;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * PrefixExcludeDao against Room's runtime, in the shape of Room's generated code (no annotation processor
 * runs in this build).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PrefixExcludeDao_Impl implements PrefixExcludeDao {
  private final RoomDatabase __db;

  // Abort-on-conflict adapter used by insertAll.
  private final EntityInsertionAdapter<PrefixExclude> __insertionAdapterOfPrefixExclude;

  // Replace-on-conflict adapter used by upsert; it binds exactly as the first adapter does.
  private final EntityInsertionAdapter<PrefixExclude> __insertionAdapterOfPrefixExclude_1;

  private final EntityDeletionOrUpdateAdapter<PrefixExclude> __deletionAdapterOfPrefixExclude;

  public PrefixExcludeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPrefixExclude = new EntityInsertionAdapter<PrefixExclude>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL so the database assigns the key; a nonzero id that
        // already exists aborts.
        return "INSERT OR ABORT INTO `PrefixExclude` (`number`,`wildcard`,`label`,`id`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrefixExclude value) {
        if (value.getNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNumber());
        }
        // wildcard is stored as 1 for true and 0 for false.
        final int _tmp2 = value.getWildcard() ? 1 : 0;
        stmt.bindLong(2, _tmp2);
        if (value.getLabel() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLabel());
        }
        stmt.bindLong(4, value.getId());
      }
    };
    this.__insertionAdapterOfPrefixExclude_1 = new EntityInsertionAdapter<PrefixExclude>(__db) {
      @Override
      public String createQuery() {
        // On a clash, the stored row is removed and this one inserted, so upserting id 5 with a
        // new label overwrites all of row 5.
        return "INSERT OR REPLACE INTO `PrefixExclude` (`number`,`wildcard`,`label`,`id`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrefixExclude value) {
        if (value.getNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNumber());
        }
        final int _tmp2 = value.getWildcard() ? 1 : 0;
        stmt.bindLong(2, _tmp2);
        if (value.getLabel() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLabel());
        }
        stmt.bindLong(4, value.getId());
      }
    };
    this.__deletionAdapterOfPrefixExclude = new EntityDeletionOrUpdateAdapter<PrefixExclude>(__db) {
      @Override
      public String createQuery() {
        // Only id selects the row; number, wildcard and label are ignored.
        return "DELETE FROM `PrefixExclude` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrefixExclude value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void upsert(final PrefixExclude row) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The replace runs inside its own transaction, so observers of getAllLive see the change
      // only after it commits.
      __insertionAdapterOfPrefixExclude_1.insert(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PrefixExclude row) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An id that is not stored deletes nothing and raises no error.
      __deletionAdapterOfPrefixExclude.handle(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<PrefixExclude> rows) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A key conflict on any row rolls back the whole batch.
      __insertionAdapterOfPrefixExclude.insert(rows);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PrefixExclude> getAll() {
    final String _sql = "SELECT * FROM PrefixExclude ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // __readAll maps the rows; finally then closes the cursor and releases the pooled query,
      // whether mapping succeeds or throws.
      return __readAll(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<PrefixExclude>> getAllLive() {
    final String _sql = "SELECT * FROM PrefixExclude ORDER BY id";
    // This query is not released after one run, because the callable reuses it every time the
    // tracker reruns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches only the PrefixExclude table, and false means each run is not wrapped in a
    // transaction. Every change to the table triggers a fresh call that produces a new list.
    return __db.getInvalidationTracker().createLiveData(new String[] {"PrefixExclude"}, false, new Callable<List<PrefixExclude>>() {
      @Override
      public List<PrefixExclude> call() throws Exception {
        // Each run opens a new cursor and closes it before returning, while the statement itself
        // is kept for later runs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readAll(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only once the callable object itself is finalized.
        _statement.release();
      }
    });
  }

  // Expects a cursor positioned before its first row, as a fresh query gives. It advances the
  // cursor to the end and leaves closing to the caller.
  private List<PrefixExclude> __readAll(final Cursor _cursor) {
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfWildcard = CursorUtil.getColumnIndexOrThrow(_cursor, "wildcard");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Presized from the row count; no rows gives an empty list.
      final List<PrefixExclude> _result = new ArrayList<PrefixExclude>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PrefixExclude _item;
        // label is read first because it goes into the constructor; number, wildcard and id are
        // then set on the new object, replacing the values passed there.
        final String _tmpLabel = _cursor.isNull(_cursorIndexOfLabel) ? null : _cursor.getString(_cursorIndexOfLabel);
        _item = new PrefixExclude("", false, _tmpLabel, 0);
        // A NULL number is set as null on the item.
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _item.setNumber(null);
        } else {
          _item.setNumber(_cursor.getString(_cursorIndexOfNumber));
        }
        // wildcard reads as true for any nonzero stored value.
        _item.setWildcard(_cursor.getInt(_cursorIndexOfWildcard) != 0);
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
  }

  // No converters are required because every field maps directly onto a SQLite type.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
