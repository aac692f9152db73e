package helper

import android.content.Context
import androidx.annotation.StringRes
import preference.SharedPrefs

object PreferenceHelper {
    /** A switch setting, by the string resource that names its key. */
    fun getPreferenceCall(context: Context, @StringRes key: Int, defaultValue: Boolean): Boolean =
        SharedPrefs.getDefault(context).getBoolean(context.getString(key), defaultValue)
}
