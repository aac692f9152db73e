package theme

import android.app.UiModeManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Text colours: main text and the quieter second line. */
class TextColors(val primary: Color, val secondary: Color)

/** The screens' colours. */
class AppColors(
    val background: Color,
    val surface: Color,
    val sheetBackground: Color,
    val text: TextColors,
    private val item: Color,
    private val draggedItem: Color,
) {
    /** A list row's background; a row being dragged stands out. */
    fun itemBackground(isDragging: Boolean): Color = if (isDragging) draggedItem else item
}

/** The screens' sizes: the top bar, the tab row under it, the gap between parts and a title's end padding. */
class AppDimens(val topBarHeight: Dp, val tabBarHeight: Dp, val spacing: Dp, val titlePadding: Dp)

/** The screens' text styles. */
class AppTypography(val body: TextStyle)

val LocalAppColors = staticCompositionLocalOf {
    AppColors(
        background = Color.White,
        surface = Color(0xFFF5F5F5),
        sheetBackground = Color.White,
        text = TextColors(primary = Color(0xFF212121), secondary = Color(0xFF757575)),
        item = Color.White,
        draggedItem = Color(0xFFE0E0E0),
    )
}

val LocalAppDimens = staticCompositionLocalOf {
    AppDimens(topBarHeight = 56.dp, tabBarHeight = 48.dp, spacing = 8.dp, titlePadding = 16.dp)
}

val LocalAppTypography = staticCompositionLocalOf { AppTypography(body = TextStyle(fontSize = 14.sp)) }

/** The app's look. */
object AppTheme {
    val dimens: AppDimens
        @Composable @ReadOnlyComposable get() = LocalAppDimens.current

    /** The name of a night mode (UiModeManager.MODE_NIGHT_*), as analytics reports it. */
    fun nameOf(theme: Int): String = when (theme) {
        UiModeManager.MODE_NIGHT_NO -> "light"
        UiModeManager.MODE_NIGHT_YES -> "dark"
        else -> "system"
    }
}
