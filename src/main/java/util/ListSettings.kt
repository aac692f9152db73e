package util

import android.content.Context
import android.graphics.Color
import preference.SharedPrefs
import repository.PreferenceRepository.Companion.KEY_AVATAR_COLOR
import repository.PreferenceRepository.Companion.KEY_CLEAR_ROWS
import repository.PreferenceRepository.Companion.KEY_GIVEN_NAME_FIRST
import repository.PreferenceRepository.Companion.KEY_GROUP_CALL_LOG
import repository.PreferenceRepository.Companion.KEY_LARGE_FONT
import repository.PreferenceRepository.Companion.KEY_SEARCH_BAR_BOTTOM
import repository.PreferenceRepository.Companion.KEY_SHOW_MAIL
import repository.PreferenceRepository.Companion.KEY_SHOW_PHOTO
import repository.PreferenceRepository.Companion.KEY_SHOW_READING
import repository.PreferenceRepository.Companion.KEY_SHOW_SMS

// How the contact lists show their rows, as the settings store it.

private fun Context.setting(key: String, default: Boolean) = SharedPrefs.getDefault(this).getBoolean(key, default)

/** The colour behind the default contact picture. */
fun Context.avatarColor(): Int = SharedPrefs.getDefault(this).getInt(KEY_AVATAR_COLOR, Color.GRAY)

/** The call log merges consecutive calls of one number, type and SIM into one row. */
fun Context.isGroupCallLog(): Boolean = setting(KEY_GROUP_CALL_LOG, true)

/** Rows are drawn without a background of their own. */
fun Context.isClear(): Boolean = setting(KEY_CLEAR_ROWS, false)

/** Names are shown and sorted given name first. */
fun Context.isGivenNameFirst(): Boolean = setting(KEY_GIVEN_NAME_FIRST, false)

fun Context.isLargeFont(): Boolean = setting(KEY_LARGE_FONT, false)

/** The search field stands under the list. */
fun Context.isSearchBarBottom(): Boolean = setting(KEY_SEARCH_BAR_BOTTOM, false)

/** Rows show the name's reading under it. */
fun Context.isShowFamilyName(): Boolean = setting(KEY_SHOW_READING, true)

fun Context.isShowMailItem(): Boolean = setting(KEY_SHOW_MAIL, true)

fun Context.isShowPhoto(): Boolean = setting(KEY_SHOW_PHOTO, true)

fun Context.isShowSmsItem(): Boolean = setting(KEY_SHOW_SMS, true)
