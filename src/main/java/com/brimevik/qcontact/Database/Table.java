/*
 * Defines the app's SQLite schema in three parts. createTables builds every table at the current
 * layout for a new database. upgradeTables brings an older database forward with a chain of
 * version-gated steps. The nested interfaces list each table's columns with the KeyMap type used
 * to read or write them. Both paths must produce the same tables and columns: a schema change
 * needs matching edits in createTables, a new upgrade step, the column list, and the version
 * number passed in TableAccess.
 */
package com.brimevik.qcontact.Database;

import android.database.sqlite.SQLiteDatabase;

import com.brimevik.brimevikLibv4.Base.KeyMap;
import com.brimevik.brimevikLibv4.Base.TableSystem;

public class Table extends TableSystem {

    /**
     * Builds the full schema in one pass. No upgrade step runs for a new database. The statements
     * have no "if not exists", so SQLite rejects them if a table already exists; this must run
     * only on an empty database.
     */
    public static void createTables(SQLiteDatabase db) {
        // There is no primary key, so nothing in the schema stops duplicate ID rows.
        db.execSQL("create table ACCOUNT ( "
                + "ID text not null, "
                + "type text, "
                + "ENABLED integer not null)");
        db.execSQL("create table GROUP_ORDER ( "
                + "ACCOUNT text not null, "
                + "ACCOUNT_TYPE text, "
                + "GROUP_NAME text , "
                + "ENABLED integer , "
                + "ORDER_NUM integer "
                + ")");
        db.execSQL("create table PREFIX ( "
                + "ID integer primary key autoincrement, "
                + "ENABLED integer , "
                + "NAME text , "
                + "PREFIX_NUM text , "
                + "START_DISPOSE_FLG integer "
                + ")");
        db.execSQL("create table MAIL_LIST ( "
                + "ID integer primary key autoincrement, "
                + "ENABLED integer , "
                + "TITLE text, "
                + "ORDER_NUM integer "
                + ")");
        // PARENT_ID refers to MAIL_LIST.ID, but there is no foreign key clause, so deleting a mail
        // list leaves its detail rows behind unless code removes them.
        db.execSQL("create table MAIL_LIST_DETAIL ( "
                + "PARENT_ID integer not null, "
                + "TITLE text, "
                + "RUBY text, "
                + "ADDRESS text "
                + ")");
        // On upgraded databases, WIDGET_TYPE, FONT_SIZE and the G_ columns are appended at the end
        // by ALTER TABLE, so column positions differ from a new database. Rows must be read by
        // column name, not by position.
        db.execSQL("create table WIDGET ( "
                + "ID integer primary key autoincrement, "
                + "WIDGET_ID integer, "
                + "NAME text,"
                + "CONTACT_ID integer, "
                + "LOOKUP_KEY text, "
                + "STYLE_NO integer,"
                + "ANIMATION_NO integer,"
                + "COLOR_NO integer,"
                + "WIDGET_TYPE integer,"
                + "FONT_COLOR_NO integer,"
                + "FONT_SIZE integer,"
                + "G_ACCOUNT_NAME text,"
                + "G_ACCOUNT_TYPE text,"
                + "G_GROUP_NAME text,"
                + "PHOTO_ID blob "
                + ")");
        db.execSQL("create table WIDGET_DETAIL ( "
                + "PARENT_ID integer, "
                + "ID integer,"
                + "DETAIL_TYPE text, "
                + "VALUE text, "
                + "ENABLED integer "
                + ")");
        // STARD sits before ADDRESS_NUM here, but upgraded databases get it as the last column,
        // for the same reason as WIDGET.
        db.execSQL("create table WIDGET_G_CASH ( "
                + "PARENT_ID integer , "
                + "CONTACT_ID integer, "
                + "LOOKUP_KEY text,"
                + "ACCOUNT_NAME text,"
                + "ACCOUNT_TYPE text,"
                + "NAME text,"
                + "FIRSTNAME text,"
                + "MIDDLENAME text,"
                + "GIVENNAME text,"
                + "PHOTO blob,"
                + "PHONE_LABEL text,"
                + "PHONE_NUM text,"
                + "ADDRESS_LABEL text,"
                + "STARD integer,"
                + "ADDRESS_NUM text "
                + ")");

        // TAG is the second column here and the last one on upgraded databases.
        db.execSQL("create table SKIN ( "
                + "SKU  text, "
                + "TAG  text, "
                + "RESOURCE_NAME  text, "
                + "IMAGE blob, "
                + "VALUE1 text"
                + ")");
    }

    /**
     * The blocks are separate ifs, not else-if, so every block whose bound is at or above
     * oldVersion runs, in ascending order. For example, oldVersion 9 runs the 9, 10, 12 and 13
     * blocks. Versions 7 and 11 need no step. newVersion is not passed in, so the chain always
     * ends at the latest schema, and a new step belongs at the end.
     */
    public static void upgradeTables(SQLiteDatabase db, int oldVersion) {
        if (oldVersion <= 2) {
            db.execSQL("ALTER TABLE ACCOUNT ADD COLUMN type text");
            // The new type column is backfilled for every existing account row, since ALTER TABLE
            // leaves it null.
            db.execSQL("UPDATE ACCOUNT SET type='com.google'");
        }
        if (oldVersion <= 3) {
            // Databases at version 3 or earlier have no mail list tables yet.
            db.execSQL("create table MAIL_LIST ( "
                    + "ID integer primary key autoincrement, "
                    + "ENABLED text , "
                    + "TITLE text, "
                    + "ORDER_NUM integer "
                    + ")");
            // This first detail table has no PARENT_ID. For any database that reaches here, the
            // block below always runs next and replaces it.
            db.execSQL("create table MAIL_LIST_DETAIL ( "
                    + "TITLE text, "
                    + "ADDRESS text "
                    + ")");
        }
        if (oldVersion <= 4) {
            // Dropping discards any detail rows stored by a version 4 database.
            db.execSQL("drop table MAIL_LIST_DETAIL");
            db.execSQL("create table MAIL_LIST_DETAIL ( "
                    + "PARENT_ID integer not null, "
                    + "TITLE text, "
                    + "RUBY text, "
                    + "ADDRESS text "
                    + ")");
        }
        if (oldVersion <= 5) {
            // This is the first WIDGET layout. The 8 and 9 blocks later add WIDGET_TYPE, the G_
            // columns and FONT_SIZE.
            db.execSQL("create table WIDGET ( "
                    + "ID integer primary key autoincrement, "
                    + "WIDGET_ID integer, "
                    + "NAME text,"
                    + "CONTACT_ID integer, "
                    + "LOOKUP_KEY text, "
                    + "STYLE_NO integer,"
                    + "ANIMATION_NO integer,"
                    + "COLOR_NO integer,"
                    + "FONT_COLOR_NO integer,"
                    + "PHOTO_ID blob )");
            // ENABLED is added by the 13 block.
            db.execSQL("create table WIDGET_DETAIL ( PARENT_ID integer, ID integer, DETAIL_TYPE text, VALUE text )");
        }

        if (oldVersion <= 6) {
            // GROUP_ORDER already exists from before version 2. Existing rows get a null
            // ACCOUNT_TYPE.
            db.execSQL("ALTER TABLE GROUP_ORDER ADD COLUMN ACCOUNT_TYPE text");
        }

        if (oldVersion <= 8) {
            db.execSQL("ALTER TABLE WIDGET ADD COLUMN WIDGET_TYPE integer");
            db.execSQL("ALTER TABLE WIDGET ADD COLUMN G_ACCOUNT_TYPE text");
            db.execSQL("ALTER TABLE WIDGET ADD COLUMN G_ACCOUNT_NAME text");
            db.execSQL("ALTER TABLE WIDGET ADD COLUMN G_GROUP_NAME text");
            // Every widget that existed before this step is given type 1.
            db.execSQL("UPDATE WIDGET SET WIDGET_TYPE = 1");
            // STARD is added to this table by the 9 block.
            db.execSQL("create table WIDGET_G_CASH ( "
                    + "PARENT_ID integer , "
                    + "CONTACT_ID integer, "
                    + "LOOKUP_KEY text,"
                    + "ACCOUNT_NAME text,"
                    + "ACCOUNT_TYPE text,"
                    + "NAME text,"
                    + "FIRSTNAME text,"
                    + "MIDDLENAME text,"
                    + "GIVENNAME text,"
                    + "PHOTO blob,"
                    + "PHONE_LABEL text,"
                    + "PHONE_NUM text,"
                    + "ADDRESS_LABEL text,"
                    + "ADDRESS_NUM text "
                    + ")");
        }

        if (oldVersion <= 9) {
            db.execSQL("ALTER TABLE WIDGET_G_CASH ADD COLUMN STARD integer");
            db.execSQL("ALTER TABLE WIDGET ADD COLUMN FONT_SIZE integer");
            // Existing widgets get font size 10 instead of null.
            db.execSQL("UPDATE WIDGET SET FONT_SIZE = 10");
        }

        if (oldVersion <= 10) {
            // This is created without TAG, which the 12 block adds.
            db.execSQL("create table SKIN ( " +
                    "SKU  text, " +
                    "RESOURCE_NAME  text, " +
                    "IMAGE blob, " +
                    "VALUE1 text" +
                    ")");
        }

        if (oldVersion <= 12) {
            db.execSQL("ALTER TABLE SKIN ADD COLUMN TAG text");
        }

        if (oldVersion <= 13) {
            db.execSQL("ALTER TABLE WIDGET_DETAIL ADD COLUMN ENABLED integer");
            // Existing detail rows are all marked enabled.
            db.execSQL("UPDATE WIDGET_DETAIL SET ENABLED = 1");
        }
    }

    public interface Account {
        /**
         * Interface fields are implicitly public static final. Each array names a table's columns,
         * which must match the create statements exactly, with the KeyMap type used to read or
         * write them.
         */
        KeyMap[] accountColumns = new KeyMap[]{
                new KeyMap(
                        "ID", KeyMap.Type.String),
                new KeyMap("type", KeyMap.Type.String),
                new KeyMap(
                        "ENABLED", KeyMap.Type.String)};
    }

    public interface Prefix {
        KeyMap[] prefixColumns = new KeyMap[]{
                new KeyMap(
                        "ID", KeyMap.Type.Int),
                new KeyMap("NAME",
                        KeyMap.Type.String),
                new KeyMap(
                        "ENABLED",
                        KeyMap.Type.Int),
                new KeyMap(
                        "PREFIX_NUM",
                        KeyMap.Type.String),
                new KeyMap(
                        "START_DISPOSE_FLG",
                        KeyMap.Type.Int)};
    }

    public interface WidgetDetail {
        KeyMap[] widgetDetailColumns = new KeyMap[]{
                new KeyMap(
                        "PARENT_ID",
                        KeyMap.Type.Int),
                new KeyMap("ID", KeyMap.Type.Int),
                new KeyMap("VALUE", KeyMap.Type.String),
                new KeyMap(
                        "DETAIL_TYPE",
                        KeyMap.Type.String),
                new KeyMap(
                        "ENABLED",
                        KeyMap.Type.Int)};
    }

    public interface MailList {
        KeyMap[] mailListColumns = new KeyMap[]{
                new KeyMap(
                        "ID", KeyMap.Type.Int),
                new KeyMap(
                        "TITLE",
                        KeyMap.Type.String),
                new KeyMap(
                        "ORDER_NUM", KeyMap.Type.Int),
                new KeyMap(
                        "ENABLED",
                        KeyMap.Type.Int)};
    }

    public interface MailListDetail {
        /**
         * PARENT_ID holds the MAIL_LIST ID that the entry belongs to.
         */
        KeyMap[] mailListDetailColumns = new KeyMap[]{
                new KeyMap(
                        "PARENT_ID",
                        KeyMap.Type.Int),
                new KeyMap(
                        "TITLE",
                        KeyMap.Type.String),
                new KeyMap("RUBY",
                        KeyMap.Type.String),
                new KeyMap(
                        "ADDRESS",
                        KeyMap.Type.String)};
    }

    public interface WidgetGroupCash {
        /**
         * These match all 15 columns of WIDGET_G_CASH, with STARD listed last as on upgraded
         * databases.
         */
        KeyMap[] widgetGroupCashColumns = new KeyMap[]{
                new KeyMap(
                        "PARENT_ID",
                        KeyMap.Type.Int),
                new KeyMap("CONTACT_ID",
                        KeyMap.Type.Int),
                new KeyMap(
                        "LOOKUP_KEY",
                        KeyMap.Type.String),
                new KeyMap(
                        "ACCOUNT_NAME",
                        KeyMap.Type.String),
                new KeyMap(
                        "ACCOUNT_TYPE",
                        KeyMap.Type.String),
                new KeyMap(
                        "NAME",
                        KeyMap.Type.String),
                new KeyMap(
                        "FIRSTNAME",
                        KeyMap.Type.String),
                new KeyMap(
                        "MIDDLENAME",
                        KeyMap.Type.String),
                new KeyMap(
                        "GIVENNAME",
                        KeyMap.Type.String),
                new KeyMap(
                        "PHOTO",
                        KeyMap.Type.Blob),
                new KeyMap(
                        "PHONE_LABEL",
                        KeyMap.Type.String),
                new KeyMap(
                        "PHONE_NUM",
                        KeyMap.Type.String),
                new KeyMap(
                        "ADDRESS_LABEL",
                        KeyMap.Type.String),
                new KeyMap(
                        "ADDRESS_NUM",
                        KeyMap.Type.String),
                new KeyMap(
                        "STARD",
                        KeyMap.Type.Int)};
    }

    public interface Widget {
        /**
         * These list all 15 WIDGET columns in a different order from the table, which is only safe
         * because columns are matched by name.
         */
        KeyMap[] widgetColumns = new KeyMap[]{
                new KeyMap(
                        "NAME", KeyMap.Type.String),
                new KeyMap(
                        "WIDGET_TYPE",
                        KeyMap.Type.Int),
                new KeyMap(
                        "ID", KeyMap.Type.Int),
                new KeyMap(
                        "WIDGET_ID",
                        KeyMap.Type.Int),
                new KeyMap(
                        "CONTACT_ID",
                        KeyMap.Type.Int),
                new KeyMap(
                        "LOOKUP_KEY",
                        KeyMap.Type.String),
                new KeyMap(
                        "STYLE_NO",
                        KeyMap.Type.Int),
                new KeyMap(
                        "ANIMATION_NO",
                        KeyMap.Type.Int),
                new KeyMap(
                        "COLOR_NO",
                        KeyMap.Type.Int),
                new KeyMap(
                        "FONT_COLOR_NO",
                        KeyMap.Type.Int),
                new KeyMap(
                        "FONT_SIZE",
                        KeyMap.Type.Int),
                new KeyMap(
                        "PHOTO_ID",
                        KeyMap.Type.Blob),
                new KeyMap(
                        "G_ACCOUNT_NAME",
                        KeyMap.Type.String),
                new KeyMap(
                        "G_ACCOUNT_TYPE",
                        KeyMap.Type.String),
                new KeyMap(
                        "G_GROUP_NAME",
                        KeyMap.Type.String)};
    }

    public interface GroupOrder {
        KeyMap[] groupOrderColumns = new KeyMap[]{
                new KeyMap(
                        "ACCOUNT", KeyMap.Type.String),
                new KeyMap(
                        "ACCOUNT_TYPE", KeyMap.Type.String),
                new KeyMap(
                        "GROUP_NAME",
                        KeyMap.Type.String),
                new KeyMap(
                        "ORDER_NUM",
                        KeyMap.Type.Int),
                new KeyMap(
                        "ENABLED",
                        KeyMap.Type.Int)};
    }

    public interface Skin {
        /**
         * IMAGE is read as a blob, and the other four columns are read as strings.
         */
        KeyMap[] skinColumns = new KeyMap[]{
                new KeyMap("SKU", KeyMap.Type.String),
                new KeyMap("TAG", KeyMap.Type.String),
                new KeyMap("RESOURCE_NAME",
                        KeyMap.Type.String),
                new KeyMap("VALUE1", KeyMap.Type.String),
                new KeyMap("IMAGE",
                        KeyMap.Type.Blob)};
    }
}
