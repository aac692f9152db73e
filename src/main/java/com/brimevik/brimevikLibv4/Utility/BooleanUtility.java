package com.brimevik.brimevikLibv4.Utility;

public class BooleanUtility {

    ///////////////////////////////////////////////////
    /**
     * オブジェクト型のBooleanの値をBooleanを返します
     *
     * @param v 文字列型のBooleanの値
     * @param defVal もし共に一致しない場合のデフォルト値
     * @return boolean 値
     */
    public static boolean toBoolean(Object v, boolean defVal) {
        boolean rtn = defVal;

        // 1 gives true and 0 gives false. Any other number, or empty input (read as
        // Integer.MIN_VALUE), keeps defVal. For example "2" returns defVal, and text that is not a
        // number throws.
        if (IntUtility.toInt(v)==1) {
            rtn = true;
        } else if (IntUtility.toInt(v)==0){
            rtn = false;
        }

        return rtn;
    }

    ///////////////////////////////////////////////////
    /**
     * 文字列型のBooleanの値をBooleanを返します
     *
     * 空文字の場合、デフォルト値＝Falseが適用されます。
     *
     * 引数v が 1の場合はtrueを、0の場合はfalseを返します。
     *
     * @param v 文字列型のBooleanの値
     * @return boolean 値
     */
    public static boolean toBoolean(Object v) {
        return toBoolean(v,false);
    }

    ///////////////////////////////////////////////////
    /**
     * Boolean値をIntへ変換します。
     * 真を1に、偽を0に変換します。
     *
     * @param bl Boolean値
     * @return int 値
     */
    public static int toInt(boolean bl) {
        // true becomes 1 and false becomes 0, the same encoding the toBoolean methods read back.
        return (bl)?1:0;
    }
}
