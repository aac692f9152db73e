/*
 * Converts an object's string form to an int. Integer.MIN_VALUE stands for empty input.
 */
package com.brimevik.brimevikLibv4.Utility;

public class IntUtility {
    ///////////////////////////////////////////////////
    /**
     * オブジェクト型の Intの値をIntを返します
     * 空の場合はInteger.MIN_VALUEを返します
     *
     * @param v 文字列型のIntの値
     * @return int 値
     */
    public static int toInt(Object v) {
        if ( StringUtility.isEmpty( v ) ) {
            return Integer.MIN_VALUE;
        } else {
            // Non-numeric text, or a number beyond the int range, throws NumberFormatException.
            return Integer.valueOf( StringUtility.toSafeString(v) ).intValue();
        }

    }
}
