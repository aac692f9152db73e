package util

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import repository.PreferenceRepository
import theme.LocalAppColors

/** Shows the settings' background picture behind the activity's window, when one is set. */
fun Activity.applyBackgroundImage() {
    PreferenceRepository(this).getStyle().backgroundImage?.let { file ->
        ImageCache.getInstance().get(file)?.let { window.setBackgroundDrawable(BitmapDrawable(resources, it)) }
    }
}

/** Draws the status bar's icons dark on a light bar colour, light on a dark one. */
@Composable
fun SetStatusBarColor() {
    val view = LocalView.current
    val light = LocalAppColors.current.surface.luminance() > 0.5f
    SideEffect {
        view.context.getActivity()?.window?.let { WindowCompat.getInsetsController(it, view).isAppearanceLightStatusBars = light }
    }
}
