package theme

import android.app.UiModeManager
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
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
class AppDimens(val topBarHeight: Dp, val tabBarHeight: Dp, val spacing: Dp, val titlePadding: Dp) {
    companion object {
        /** The sizes the general settings' size choice names: 0 normal, 1 large, 2 small. */
        fun of(size: Int): AppDimens = when (size) {
            1 -> AppDimens(topBarHeight = 64.dp, tabBarHeight = 56.dp, spacing = 12.dp, titlePadding = 20.dp)
            2 -> AppDimens(topBarHeight = 48.dp, tabBarHeight = 40.dp, spacing = 4.dp, titlePadding = 12.dp)
            else -> AppDimens(topBarHeight = 56.dp, tabBarHeight = 48.dp, spacing = 8.dp, titlePadding = 16.dp)
        }
    }
}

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

/** The settings' text styles, as a theme hands them on. */
class LayoutTheme(val typography: AppTypography)

private fun isDark(style: Int, darkMode: Boolean) = style == 2 || (style == 1 && darkMode)

/** The colours of a style (0 light, 1 the system's, 2 dark) with the chosen colour for the bars. */
fun mode(context: Context, style: Int, darkMode: Boolean, color: Int): AppColors =
    if (isDark(style, darkMode)) AppColors(Color(0xFF121212), Color(color), Color(0xFF1E1E1E), TextColors(Color.White, Color(0xFFB0B0B0)), Color(0xFF121212), Color(0xFF333333))
    else AppColors(Color.White, Color(color), Color.White, TextColors(Color(0xFF212121), Color(0xFF757575)), Color.White, Color(0xFFE0E0E0))

/** The text styles of a style: light text on a dark one. */
fun layoutTheme(context: Context, style: Int, darkMode: Boolean): AppTypography =
    AppTypography(body = TextStyle(fontSize = 14.sp, color = if (isDark(style, darkMode)) Color.White else Color(0xFF212121)))

/** Gives the content the colours, sizes and text styles of the settings' look. */
@Composable
fun ContactAppTheme(colors: AppColors, defaultDimension: AppDimens, defaultLayoutTheme: LayoutTheme, content: @Composable () -> Unit) {
    CompositionLocalProvider(
        LocalAppColors provides colors,
        LocalAppDimens provides defaultDimension,
        LocalAppTypography provides defaultLayoutTheme.typography,
        content = content,
    )
}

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
