package repository

import android.content.Context
import android.content.SharedPreferences
import preference.SharedPrefs

/**
 * The app's settings in the default SharedPreferences.
 */
class PreferenceRepository(context: Context) {
    private val preferences: SharedPreferences = SharedPrefs.getDefault(context)

    /** Ad-free starts left, earned by watching a rewarded ad; while any remain the app counts as licensed. */
    fun getFreeSkipCount(): Int = preferences.getInt(KEY_FREE_SKIP_COUNT, 0)

    /** The contact lists leave out contacts without a phone number. */
    fun isOnlyPhoneContacts(): Boolean = preferences.getBoolean(KEY_ONLY_PHONE_CONTACTS, false)

    companion object {
        const val KEY_FREE_SKIP_COUNT = "free_skip_count"
        const val KEY_ONLY_PHONE_CONTACTS = "only_phone_contacts"
    }
}
