/*
 * Opens an SQLite database with no schema of its own, since onCreate and onUpgrade are empty, and
 * runs batched writes and typed reads on it. Callers queue rows with addValues, then call
 * insertValues, updateValues or deleteValues. Each of these opens a writable database from the
 * given helper, applies every queued row inside one transaction and clears the queue once the
 * transaction ends. queryItems turns each result row into an SQLItem using KeyMap column types.
 * The queue and database handle are per-instance state shared by these calls, while the logging
 * context is static.
 */
package com.brimevik.brimevikLibv4.Base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.brimevik.brimevikLibv4.Utility.LogUtilityBase;

import java.util.ArrayList;
import java.util.List;

public class SQLBase extends SQLiteOpenHelper {
    /**
     * Static, so each new instance replaces the context used for every instance's exception
     * logging.
     */
    protected static Context context;

    public SQLBase(Context context, String name, SQLiteDatabase.CursorFactory factory,
                   int version) {
        super(context, name, factory, version);
        SQLBase.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Reassigned by openTransaction and queryItems, and read by the write methods between opening
     * and ending the transaction.
     */
    private SQLiteDatabase database;

    public long insertValues(SQLBase openHelper, String tableName) {
        long ret = 0;
        // -1 here means the writable database could not be opened or the transaction could not
        // begin; the queue is left as it is.
        if (openTransaction(openHelper) == false) return -1;
        try {
            if (pendingValues != null) {
                for (ContentValues values : pendingValues) {
                    // Only the row id of the last insert is returned; SQLiteDatabase.insert
                    // returns -1 for a failing row instead of throwing.
                    ret = database.insert(tableName, null, values);
                }
            }
            // Marking success before endTransaction commits the batch; if an exception skips this
            // line, ending the transaction rolls every queued row back.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtilityBase.logException(context, e);
            ret = -1;
        } finally {
            // A return in finally replaces any value from the try or catch, and when the
            // transaction cannot be ended the queue is kept.
            if (endTransaction(database) == false) {
                return -1;
            }
            pendingValues = null;
        }
        return ret;
    }


    /**
     * Same flow as insertValues, but failures go only to the Android log under the
     * SQLLOG_INSERT_ERROR tag.
     */
    public long insertValuesLogged(SQLBase openHelper, String tableName) {
        long ret = 0;
        if (openTransaction(openHelper) == false) return -1;
        try {
            if (pendingValues != null) {
                for (ContentValues values : pendingValues) {
                    ret = database.insert(tableName, null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            ret = -1;
            Log.e("SQLLOG_INSERT_ERROR", e.getMessage());
        } finally {
            if (endTransaction(database) == false) {
                return -1;
            }
            pendingValues = null;
        }
        return ret;
    }

    public int deleteValues(SQLBase openHelper, String tableName, String where, String[] whereColumns) {
        int ret = -1;
        if (openTransaction(openHelper) == false) return -1;
        try {
            ret = 0;
            if (pendingValues != null) {
                for (ContentValues values : pendingValues) {
                    // Each queued row supplies the where arguments: with where "ID = ?" and
                    // whereColumns {"ID"}, a row holding ID 5 deletes with arguments {"5"}.
                    if (whereColumns != null) {
                        List<String> array = new ArrayList<String>();
                        for (String col : whereColumns) {
                            array.add(values.getAsString(col));
                        }
                        // Deleted counts from all queued rows are summed into the result.
                        ret = ret + database.delete(tableName, where, array.toArray(new String[0]));
                    } else {
                        ret += database.delete(tableName, where, null);
                    }
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("delete error ", e.getMessage());
            LogUtilityBase.logException(context, e);
            // This return still passes through finally, which ends the transaction without commit
            // and returns -1 instead if ending fails.
            return -1;
        } finally {
            if (endTransaction(database) == false) {
                return -1;
            }
            pendingValues = null;
        }
        return ret;
    }

    public int updateValues(SQLBase openHelper, String tableName, String where, String[] whereColumns) {
        int ret = -1;
        if (openTransaction(openHelper) == false) return -1;
        try {
            ret = 0;
            if (pendingValues != null) {
                for (ContentValues values : pendingValues) {
                    List<String> array = new ArrayList<String>();

                    if (whereColumns != null) {
                        for (String col : whereColumns) {
                            array.add(values.getAsString(col));
                        }
                        // The queued row is both the new column values and the source of its own
                        // where arguments, so key columns named in whereColumns are also written
                        // back.
                        ret = ret + database.update(tableName, values, where, array.toArray(new String[0]));
                    } else {
                        ret = ret + database.update(tableName, values, where, null);
                    }
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtilityBase.logException(context, e);
            ret = -1;
        } finally {
            if (endTransaction(database) == false) {
                return -1;
            }
            pendingValues = null;
        }
        return ret;
    }

    private List<ContentValues> pendingValues;

    public void addValues(ContentValues values) {
        if (pendingValues == null) {
            pendingValues = new ArrayList<ContentValues>();
        }
        pendingValues.add(values);
    }


    public List<SQLItem> queryItems(SQLBase openHelper, String tableName, KeyMap[] columns, String selection, String[] selectionArgs, String groupBy,
                                    String having, String orderBy) {
        Cursor cur = null;
        try {
            database = openHelper.getReadableDatabase();
            // Column names come from KeyMap.getNames in array order, so index i below always
            // refers to columns[i].
            cur = database.query(tableName, KeyMap.getNames(columns), selection, selectionArgs, groupBy,
                    having, orderBy);

            List<SQLItem> ret = new ArrayList<SQLItem>();
            while (cur.moveToNext()) {
                int i = 0;
                SQLItem item = new SQLItem();
                for (KeyMap column : columns) {
                    // The declared Type picks the Cursor getter; String and any other type fall
                    // through to getString.
                    switch (column.getType()) {
                        case Int:
                            item.put(column.getName(), cur.getInt(i));
                            break;
                        case Long:
                            item.put(column.getName(), cur.getLong(i));
                            break;
                        case Blob:
                            item.put(column.getName(), cur.getBlob(i));
                            break;
                        default:
                            item.put(column.getName(), cur.getString(i));
                    }
                    i++;
                }
                ret.add(item);
            }

            if (cur != null) {
                cur.close();
            }
            return ret;
        } catch (Exception e) {
            LogUtilityBase.logException(context, e);
            if (cur != null) {
                cur.close();
            }
        }
        // Null, not an empty list, signals that the query or a row read failed.
        return null;
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private boolean openTransaction(SQLBase openHelper) {
        try {
            database = openHelper.getWritableDatabase();
            database.beginTransaction();
            return true;
        } catch (Exception e){
        }
        return false;
    }

    private boolean endTransaction(SQLiteDatabase db) {
        try {
            if (db.isOpen()) {
                if (db.inTransaction()) {
                    db.endTransaction();
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtilityBase.logException(context, e);
        }
        return false;
    }
}
