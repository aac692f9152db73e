package repository

import android.app.UiModeManager
import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.StringRes
import com.brimevik.qcontact.R
import java.io.File
import theme.AppDimens
import preference.SharedPrefs

/**
 * The app's settings in the default SharedPreferences.
 */
class PreferenceRepository(private val context: Context) {
    private val preferences: SharedPreferences = SharedPrefs.getDefault(context)

    /** The settings screens' look: its night mode, colour, sizes and background picture (a file, when one is set). */
    data class PreferenceStyle(val mode: Int, val color: Int, val dimension: AppDimens, val backgroundImage: File?)

    /** A switch setting, by the string resource that names its key. */
    fun getBoolean(@StringRes key: Int, default: Boolean): Boolean = preferences.getBoolean(context.getString(key), default)

    fun setBoolean(@StringRes key: Int, value: Boolean) {
        preferences.edit().putBoolean(context.getString(key), value).apply()
    }

    /** A number setting (a list's choice, a colour), by the string resource that names its key. */
    fun getInt(@StringRes key: Int, default: Int): Int = preferences.getInt(context.getString(key), default)

    fun setInt(@StringRes key: Int, value: Int) {
        preferences.edit().putInt(context.getString(key), value).apply()
    }

    /** The look the general settings give: the style list, the colour (unless "auto"), the size list and the background picture. */
    fun getStyle(): PreferenceStyle = PreferenceStyle(
        mode = getInt(R.string.general_style_key, 1),
        color = if (getBoolean(R.string.general_color_auto_key, false)) DEFAULT_COLOR else getInt(R.string.general_color_key, DEFAULT_COLOR),
        dimension = AppDimens.of(getInt(R.string.general_size_key, 0)),
        backgroundImage = backgroundImage().takeIf { getBoolean(R.string.general_background_key, false) && it.exists() },
    )

    /** Where the background picture is kept. */
    fun backgroundImage(): File = File(context.getExternalFilesDir(null), "background")

    /** Adds ad-free starts, earned by watching a rewarded ad. */
    fun setFreeSkipCount(count: Int) {
        preferences.edit().putInt(KEY_FREE_SKIP_COUNT, count).apply()
    }

    /** Ad-free starts left, earned by watching a rewarded ad; while any remain the app counts as licensed. */
    fun getFreeSkipCount(): Int = preferences.getInt(KEY_FREE_SKIP_COUNT, 0)

    /** The contact lists leave out contacts without a phone number. */
    fun isOnlyPhoneContacts(): Boolean = preferences.getBoolean(KEY_ONLY_PHONE_CONTACTS, false)

    /** Whether the app looks for a newer version in the store at start. */
    fun isEnabled(): Boolean = preferences.getBoolean(KEY_UPDATE_CHECK, true)

    /** How the contact lists show their rows (0: name only). */
    fun getDisplayMode(): Int = preferences.getInt(KEY_DISPLAY_MODE, 0)

    /** Records that the app has been started once. */
    fun markLaunched() {
        preferences.edit().putBoolean(KEY_LAUNCHED, true).apply()
    }

    /** The main screen's tab last shown. */
    fun saveTabPosition(position: Int) {
        preferences.edit().putInt(KEY_TAB_POSITION, position).apply()
    }

    /** The dialer takes a number from the clipboard when it comes to the front. */
    fun isClipboardPasteEnabled(): Boolean = preferences.getBoolean(KEY_CLIPBOARD_PASTE, false)

    /** The night mode chosen (UiModeManager.MODE_NIGHT_*), following the system unless set. */
    fun getTheme(): Int = preferences.getInt(KEY_THEME, UiModeManager.MODE_NIGHT_AUTO)

    companion object {
        /** The settings' colour while none is chosen (the general settings' colour row starts at white too). */
        const val DEFAULT_COLOR = android.graphics.Color.WHITE
        const val KEY_UPDATE_CHECK = "update_check"
        const val KEY_DISPLAY_MODE = "display_mode"
        const val KEY_LAUNCHED = "launched"
        const val KEY_TAB_POSITION = "tab_position"
        const val KEY_THEME = "theme"
        const val KEY_FREE_SKIP_COUNT = "free_skip_count"
        const val KEY_ONLY_PHONE_CONTACTS = "only_phone_contacts"
        const val KEY_CLIPBOARD_PASTE = "clipboard_paste"
        const val KEY_AVATAR_COLOR = "avatar_color"
        const val KEY_CLEAR_ROWS = "clear_rows"
        const val KEY_GIVEN_NAME_FIRST = "given_name_first"
        const val KEY_GROUP_CALL_LOG = "group_call_log"
        const val KEY_GROUP_LAYOUT = "group_layout"
        const val KEY_GROUP_SELECT_MODE = "group_select_mode"
        const val KEY_LARGE_FONT = "large_font"
        const val KEY_SEARCH_BAR_BOTTOM = "search_bar_bottom"
        const val KEY_SHOW_READING = "show_reading"
        const val KEY_SHOW_MAIL = "show_mail"
        const val KEY_SHOW_PHOTO = "show_photo"
        const val KEY_SHOW_SMS = "show_sms"
    }
}
