/*
 * SQLBase subclass for the system database file, kept as a lazily built singleton. Creating the
 * database builds the process log table through TableSystem before SQLBase's own creation runs. An
 * upgrade passes the old version to TableSystem first and then to SQLBase.
 */
package com.brimevik.brimevikLibv4.SQLite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brimevik.brimevikLibv4.Base.SQLBase;
import com.brimevik.brimevikLibv4.Base.TableSystem;

public class TableAccessSystem extends SQLBase {

	public TableAccessSystem(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		TableSystem.createProcessLogTable(db);
		
    	//create文は最後で
		super.onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		TableSystem.upgradeTable(db, oldVersion);
		//create文は最後で
		super.onUpgrade(db, oldVersion, newVersion);
	}

    /**
     * This is shared by every caller of getInstance and is typed as SQLBase.
     */
    protected static SQLBase instance = null;
    
    /**  
     * シングルトンのインスタンスを返す（未生成の場合は生成する）
     **/
    public static SQLBase getInstance(Context context) {
    	
        // The first call builds the instance at schema version 1 with its context. Contexts passed
        // on later calls are ignored.
        if ( instance == null ) {
            instance = new TableAccessSystem(
                    context, "sysmirukerapps.db", null, 1 );
        }
        return instance;
    }
}
