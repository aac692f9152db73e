package util

import android.app.Activity
import android.app.UiModeManager
import android.os.Build
import repository.PreferenceRepository

object ThemeUtil {
    /** Puts the app in the night mode chosen in the settings (or the system's); called before super.onCreate. */
    fun applyTheme(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            activity.getSystemService(UiModeManager::class.java)
                ?.setApplicationNightMode(PreferenceRepository(activity).getTheme())
        }
    }
}
