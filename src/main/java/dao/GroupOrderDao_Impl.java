/*
 * Implements GroupOrderDao over a RoomDatabase using three statement adapters built once in the
 * constructor: an insert, an update keyed on id, and a delete keyed on id. Each write method opens
 * a transaction, hands the row or rows to its adapter, marks success, and ends the transaction in
 * finally, so any exception discards the whole call. getAll reads rows ordered by order_id and
 * maps each cursor row to a new GroupOrder by column name. Update and delete find rows only
 * through id, so the objects passed in need the id of a stored row.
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
import com.brimevik.qcontact.room.GroupOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * GroupOrderDao against Room's runtime, in the shape of Room's generated code (no annotation processor
 * runs in this build).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GroupOrderDao_Impl implements GroupOrderDao {
  private final RoomDatabase __db;

  // Insert adapter. An id of 0 becomes NULL through nullif, which lets the database assign the
  // key, and a duplicate key aborts the statement.
  private final EntityInsertionAdapter<GroupOrder> __insertionAdapterOfGroupOrder;

  // Update adapter. handleMultiple binds and runs its statement once per list element.
  private final EntityDeletionOrUpdateAdapter<GroupOrder> __updateAdapterOfGroupOrder;

  private final EntityDeletionOrUpdateAdapter<GroupOrder> __deletionAdapterOfGroupOrder;

  public GroupOrderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroupOrder = new EntityInsertionAdapter<GroupOrder>(__db) {
      @Override
      public String createQuery() {
        // The seven columns are listed in a fixed order, and bind below must set parameters 1 to 7
        // in that same order.
        return "INSERT OR ABORT INTO `GroupOrder` (`account_name`,`account_type`,`name`,`order_id`,`enable`,`icon_resource`,`id`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupOrder value) {
        if (value.getAccount_name() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAccount_name());
        }
        if (value.getAccount_type() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccount_type());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        // order_id is bound as a plain long; it is the value that decides the order getAll
        // returns.
        stmt.bindLong(4, value.getOrder_id());
        final int _tmp5 = value.getEnable() ? 1 : 0;
        stmt.bindLong(5, _tmp5);
        // icon_resource is raw bytes; a null array is stored as SQL NULL rather than as an empty
        // blob.
        if (value.getIcon_resource() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindBlob(6, value.getIcon_resource());
        }
        stmt.bindLong(7, value.getId());
      }
    };
    this.__updateAdapterOfGroupOrder = new EntityDeletionOrUpdateAdapter<GroupOrder>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten, so each field of the object overwrites the stored value. A
        // row whose id is not in the table is left unchanged, and no error is raised.
        return "UPDATE OR ABORT `GroupOrder` SET `account_name` = ?,`account_type` = ?,`name` = ?,`order_id` = ?,`enable` = ?,`icon_resource` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupOrder value) {
        if (value.getAccount_name() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAccount_name());
        }
        if (value.getAccount_type() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccount_type());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getOrder_id());
        final int _tmp5 = value.getEnable() ? 1 : 0;
        stmt.bindLong(5, _tmp5);
        if (value.getIcon_resource() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindBlob(6, value.getIcon_resource());
        }
        // id is bound twice: parameter 7 writes it back unchanged and parameter 8 selects the row,
        // so a GroupOrder with id 4 updates only row 4.
        stmt.bindLong(7, value.getId());
        stmt.bindLong(8, value.getId());
      }
    };
    this.__deletionAdapterOfGroupOrder = new EntityDeletionOrUpdateAdapter<GroupOrder>(__db) {
      @Override
      public String createQuery() {
        // Only id identifies the row; the other fields of the object passed in are ignored.
        return "DELETE FROM `GroupOrder` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupOrder value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void update(final List<GroupOrder> rows) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows are updated in one transaction; if any update throws, the updates made earlier in
      // the list are rolled back too.
      __updateAdapterOfGroupOrder.handleMultiple(rows);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final GroupOrder row) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A row whose id is absent deletes nothing and does not throw.
      __deletionAdapterOfGroupOrder.handle(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<GroupOrder> rows) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A key conflict on any row aborts the call and rolls back the rows inserted before it.
      __insertionAdapterOfGroupOrder.insert(rows);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<GroupOrder> getAll() {
    final String _sql = "SELECT * FROM GroupOrder ORDER BY order_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAccount_name = CursorUtil.getColumnIndexOrThrow(_cursor, "account_name");
      final int _cursorIndexOfAccount_type = CursorUtil.getColumnIndexOrThrow(_cursor, "account_type");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfOrder_id = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "enable");
      final int _cursorIndexOfIcon_resource = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_resource");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The list is presized from the row count; an empty table gives an empty list.
      final List<GroupOrder> _result = new ArrayList<GroupOrder>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final GroupOrder _item;
        _item = new GroupOrder();
        if (_cursor.isNull(_cursorIndexOfAccount_name)) {
          _item.setAccount_name(null);
        } else {
          _item.setAccount_name(_cursor.getString(_cursorIndexOfAccount_name));
        }
        if (_cursor.isNull(_cursorIndexOfAccount_type)) {
          _item.setAccount_type(null);
        } else {
          _item.setAccount_type(_cursor.getString(_cursorIndexOfAccount_type));
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.setName(null);
        } else {
          _item.setName(_cursor.getString(_cursorIndexOfName));
        }
        // order_id and enable are read as ints, and enable is true for any nonzero value.
        _item.setOrder_id(_cursor.getInt(_cursorIndexOfOrder_id));
        _item.setEnable(_cursor.getInt(_cursorIndexOfEnable) != 0);
        // A NULL icon stays null on the item; otherwise the bytes are read with getBlob.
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
      // The cursor is closed and the pooled query released in finally, on both a normal return and
      // an exception.
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because no field needs a converter: strings, ints, booleans, longs and byte arrays map
  // directly.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
