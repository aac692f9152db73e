package util

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect

/** Lets a screen with a bottom bar show through the activity's navigation bar. */
@Composable
fun ActivityEffect(activity: Activity) {
    SideEffect { WindowUtil.transparentNavigationBar(activity) }
}
