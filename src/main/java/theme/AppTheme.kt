package theme

import android.app.UiModeManager

/** The app's look. */
object AppTheme {
    /** The name of a night mode (UiModeManager.MODE_NIGHT_*), as analytics reports it. */
    fun nameOf(theme: Int): String = when (theme) {
        UiModeManager.MODE_NIGHT_NO -> "light"
        UiModeManager.MODE_NIGHT_YES -> "dark"
        else -> "system"
    }
}
