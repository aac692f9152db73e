/*
 * Opens the app database qcontact.db at schema version 14 through SQLBase and hands out one shared
 * instance. Table builds the tables on creation and upgrades them on upgrade, before the base
 * class handling runs in each case.
 */
package com.brimevik.qcontact.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brimevik.brimevikLibv4.Base.SQLBase;

public class TableAccess extends SQLBase {
    static protected SQLBase instance;
    public TableAccess(Context context, String name,
                       SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Table.createTables(db);
        // The app tables are created before the base class's own onCreate runs.
        super.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only oldVersion is passed on, so Table always upgrades to the newest schema.
        Table.upgradeTables(db, oldVersion);
        super.onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * The instance is created on first use. The context from the first call is kept, and later
     * contexts are ignored.
     */
    static public SQLBase getInstance(Context context) {
        if (instance == null) {
            instance = new TableAccess(context,
                    "qcontact.db", null,
                    14);
        }
        return instance;
    }
}
