package com.brimevik.brimevikLibv4.Utility;

public class NumberUtility {
    /**
     * 数字に変換できたら数字を。でなければINT_MINをかえす。
     *
     * @param value value
     * @return value Or Int_Min
     */
    public static int toInt(final Object value) {
        // Integer.MIN_VALUE marks failure, so a genuine MIN_VALUE input cannot be told apart from
        // it.
        return toIntOrDefault(value, Integer.MIN_VALUE);
    }

    /**
     * 数字に変換できたら数字を。でなければデフォルト値を返す。
     *
     * @param value        value
     * @param defaultValue defaultValue
     * @return value Or defaultValue
     */
    public static int toIntOrDefault(final Object value, final int defaultValue) {
        try {
            // Any exception gives the default: "42" gives 42, while "4.2" or the overflowing
            // "2147483648" give defaultValue.
            return Integer.valueOf(StringUtility.toSafeString(value));
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
