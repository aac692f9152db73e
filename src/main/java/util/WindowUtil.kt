package util

import android.app.Activity
import android.graphics.Color

object WindowUtil {
    /** Lets the content show through the navigation bar. */
    fun transparentNavigationBar(activity: Activity) {
        activity.window.navigationBarColor = Color.TRANSPARENT
    }
}
