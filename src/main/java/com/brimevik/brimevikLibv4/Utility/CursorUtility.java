/*
 * Reads one column, found by name, from a Cursor's current row. Each method looks up the column
 * index. When the column exists, the value is read. When it is missing, an ERROR entry is logged
 * through LogUtilityBase and a fallback is returned: "" for strings, 0 or a caller default for
 * numbers, null for blobs. The cursor must already be on a row.
 */
package com.brimevik.brimevikLibv4.Utility;

import android.content.Context;
import android.database.Cursor;

public class CursorUtility {
    ///////////////////////////////////////////////////
    /**
     * カーソルから、列名に一致する列の内容を文字列で取得します。
     *
     * @param context コンテキスト
     * @param rs カーソル
     * @param column 列名
     * @return 見つかった列の値、文字列で返します。見つからなかったらブランク
     */

    public static String getString(Context context, Cursor rs, String column) {
        // getColumnIndex returns -1 for a name that is not in the result set, which sends the call
        // to the logging branch.
        int idx = rs.getColumnIndex(column);
        if (idx>=0) {
            // A SQL NULL comes back from the cursor as null, and StringUtility.toSafeString turns
            // it into the returned string.
            String v = rs.getString(idx);
            return StringUtility.toSafeString(v);
        } else {
            LogUtilityBase.insertLog(context, "ERROR", "cursor getString no Column " + column);
            return "";
        }
    }



    ///////////////////////////////////////////////////
    /**
     * カーソルから、列名に一致する列の内容を整数で取得します。
     *
     * @param context コンテキスト
     * @param rs カーソル
     * @param column 列名
     * @return 見つかった列の値、整数で返します。見つからなかったらデフォルトの0
     */

    public static int getInt(Context context, Cursor rs, String column) {
        // With a default of 0, a missing column and a stored 0 look the same. Callers that must
        // tell them apart should pass their own default.
        return getInt(context, rs, column, 0);
    }

    public static int getInt(Context context, Cursor rs, String column, int defaultValue) {
        int idx = rs.getColumnIndex(column);
        if (idx>=0) {
            return rs.getInt(idx);
        } else {
            LogUtilityBase.insertLog(context, "ERROR", "cursor getInt no Column " + column);
            return defaultValue;
        }
    }

    ///////////////////////////////////////////////////
    /**
     * カーソルから、列名に一致する列の内容を整数で取得します。
     *
     * @param context コンテキスト
     * @param rs カーソル
     * @param column 列名
     * @return 見つかった列の値、整数で返します。見つからなかったらデフォルトの0
     */

    public static long getLong(Context context, Cursor rs, String column) {
        // With a default of 0, a missing column and a stored 0 look the same. The four-argument
        // overload takes a distinguishing default.
        return getLong(context, rs, column, 0);
    }

    public static long getLong(Context context, Cursor rs, String column, long defaultValue) {
        int idx = rs.getColumnIndex(column);
        if (idx>=0) {
            return rs.getLong(idx);
        } else {
            LogUtilityBase.insertLog(context, "ERROR", "cursor getLong no Column " + column);
            return defaultValue;
        }
    }

    ///////////////////////////////////////////////////
    /**
     * カーソルから、列名に一致する列の内容をバイト型配列で取り出します。
     *
     * @param context コンテキスト
     * @param rs カーソル
     * @param column 列名
     * @return 見つかった列の値、バイト配列で返します。見つからなかったらnull
     */

    public static byte[] getBlob(Context context, Cursor rs, String column) {
        int idx = rs.getColumnIndex(column);
        if (idx>=0) {
            return rs.getBlob(idx);
        } else {
            LogUtilityBase.insertLog(context, "ERROR", "cursor getBlob no Column " + column);
            // Because a missing column gives null, callers must check for null before using the
            // array.
            return null;
        }
    }
}
