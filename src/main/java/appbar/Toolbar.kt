package appbar

import android.app.Activity
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import toolbar.ToolbarIconButton
import util.SimCardUtil

/**
 * A screen's top bar: its title and its icon buttons. [isDarkIcons] makes the status bar's icons
 * dark, for a light bar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Toolbar(
    title: String,
    isDarkIcons: Boolean = SimCardUtil.useDarkIcons(LocalContext.current),
    actions: List<ToolbarIconButton> = emptyList(),
) {
    val view = LocalView.current
    SideEffect {
        (view.context as? Activity)?.window?.let {
            WindowCompat.getInsetsController(it, view).isAppearanceLightStatusBars = isDarkIcons
        }
    }
    TopAppBar(
        title = { Text(title) },
        actions = {
            actions.forEach { button ->
                IconButton(onClick = button.onClick) { Icon(button.icon, button.contentDescription) }
            }
        }
    )
}
