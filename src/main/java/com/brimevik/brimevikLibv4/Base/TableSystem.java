/*
 * Creates the PROCESS_LOG table and describes its three text columns for typed queries;
 * upgradeTable does nothing.
 */
package com.brimevik.brimevikLibv4.Base;

import android.database.sqlite.SQLiteDatabase;

public class TableSystem {
    public static void createProcessLogTable(SQLiteDatabase db) {
        db.execSQL("create table PROCESS_LOG ( PROC_TIME text not null, LOG_TYPE text not null, MESSAGE text )");
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion) {
    }

    public interface ProcessLog {
        /**
         * Same names and order as the create statement, each read as a string.
         */
        public static final KeyMap[] columns = {
                new KeyMap("PROC_TIME", KeyMap.Type.String)
                , new KeyMap("LOG_TYPE", KeyMap.Type.String), new KeyMap("MESSAGE", KeyMap.Type.String)};
    }
}
