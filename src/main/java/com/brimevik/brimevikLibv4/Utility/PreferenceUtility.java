package com.brimevik.brimevikLibv4.Utility;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceUtility {
    /**
     * プリファレンスにIDで登録されている文字列を得る。
     *
     * @param context           Context
     * @param preferenceKeyResId プリファレンスキーのリソースID
     * @return IDで登録されているプリファレンス文字列（見つからなかった場合は""）
     */
    public static String getPreferenceByResId(Context context, final int preferenceKeyResId) {
        // A missing key yields "". An unknown resource id throws before the preferences are read.
        String defaultValue = "";
        return getPreference(context, context.getString(preferenceKeyResId), defaultValue);
    }

    /**
     * プリファレンスにキーで登録されている文字列を得る。
     *
     * @param context      Context
     * @param preferenceKey  プリファレンスキー
     * @param defaultValue デフォルトの文字列
     * @return キーで登録されているプリファレンス文字列（見つからなかった場合はdefaultValue）
     */
    public static String getPreference(Context context, final String preferenceKey, final String defaultValue) {
        // Reads the default shared preferences. If a value of another type is stored under this
        // key, getString throws ClassCastException rather than returning the default.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(preferenceKey, defaultValue);
    }

    /**
     * プリファレンスにキーで登録されているブール値を得る。
     *
     * @param context      Context
     * @param preferenceKey  プリファレンスキー
     * @param defaultValue デフォルトのブール値
     * @return キーで登録されているプリファレンスブール値（見つからなかった場合はdefaultValue）
     */
    public static boolean getPreferenceBoolean(Context context, final String preferenceKey, final boolean defaultValue) {
        // Likewise, getBoolean throws ClassCastException if the key holds a value that is not a
        // boolean.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(preferenceKey, defaultValue);
    }
}
