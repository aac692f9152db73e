package util

import android.content.Context
import android.content.res.Configuration
import android.telephony.TelephonyManager
import preference.SharedPrefs
import repository.PreferenceRepository

object SimCardUtil {
    fun isSimReady(context: Context): Boolean =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.simState == TelephonyManager.SIM_STATE_READY

    /** How many SIM slots the device has (1 on a single-SIM phone). */
    fun getSimSlotCount(context: Context): Int =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.phoneCount ?: 1

    fun isDoubleSimCard(context: Context): Boolean = getSimSlotCount(context) > 1

    /** The phone's own number as its SIM gives it; empty when unknown or not to be read. */
    fun getPhoneNumber(context: Context): String =
        if (PermissionUtil.hasPermission(context)) (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.line1Number.orEmpty() else ""

    /** The window is narrow (a phone held upright). */
    fun isCompactWidth(context: Context): Boolean = context.resources.configuration.screenWidthDp < 600

    fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    fun isDark(context: Context): Boolean = !useDarkIcons(context)

    /** How the group tab lays out its groups (GroupLayoutType: 0 a list, 1 a grid). */
    fun getGroupLayoutMode(context: Context): Int =
        SharedPrefs.getDefault(context).getInt(PreferenceRepository.KEY_GROUP_LAYOUT, 0)

    /** The group tab's rows show that a tap opens the group's contacts for choosing. */
    fun isSelectMode(context: Context): Boolean =
        SharedPrefs.getDefault(context).getBoolean(PreferenceRepository.KEY_GROUP_SELECT_MODE, false)

    /** The bars are light (the app is not in night mode), so their icons are drawn dark. */
    fun useDarkIcons(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK != Configuration.UI_MODE_NIGHT_YES
}
