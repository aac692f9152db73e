/*
 * Builds the app's Material 3 top bar in Compose from plain lists. Each ToolbarIconButton becomes
 * an icon button. A non-empty ToolbarMenuButton list becomes an overflow icon that opens a
 * dropdown. Whether that dropdown is open lives in remembered state inside Toolbar. The status-bar
 * icon tint is pushed to the host window after each successful composition. ToolbarTitle is a
 * separate text helper that cuts long titles with an ellipsis.
 */
package appbar

import android.app.Activity
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import com.brimevik.qcontact.R
import theme.LocalAppColors
import toolbar.ToolbarIconButton
import toolbar.ToolbarMenuButton
import util.SimCardUtil

/**
 * A screen's top bar: its title (and [titleContent] after it), its icon buttons and an
 * overflow menu of [menuButtons]. [isDarkIcons] makes the status bar's icons dark, for a light bar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Toolbar(
    title: String = "",
    isDarkIcons: Boolean = SimCardUtil.useDarkIcons(LocalContext.current),
    actions: List<ToolbarIconButton> = emptyList(),
    menuButtons: List<ToolbarMenuButton> = emptyList(),
    titleContent: (@Composable () -> Unit)? = null,
) {
    val view = LocalView.current
    // SideEffect runs after every successful composition, so the window's status-bar icons follow
    // isDarkIcons whenever it changes. When the view's context is not an Activity, the cast gives
    // null and nothing is set.
    SideEffect {
        (view.context as? Activity)?.window?.let {
            WindowCompat.getInsetsController(it, view).isAppearanceLightStatusBars = isDarkIcons
        }
    }
    // Remembered so the open state survives recomposition. It is reset to false both when the menu
    // is dismissed and after an item is picked.
    var menuOpen by remember { mutableStateOf(false) }
    TopAppBar(
        colors = TopAppBarDefaults.topAppBarColors(containerColor = LocalAppColors.current.surface),
        title = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // An empty title draws no Text and no 8 dp gap, so titleContent alone starts at
                // the bar's title edge.
                if (title.isNotEmpty()) Text(title, Modifier.padding(end = 8.dp))
                titleContent?.invoke()
            }
        },
        actions = {
            actions.forEach { button ->
                IconButton(onClick = button.onClick) { Icon(button.icon, button.contentDescription) }
            }
            if (menuButtons.isNotEmpty()) {
                // Only reached when menuButtons has entries, so a bar without menu items shows no
                // overflow icon. The icon's description is read from resources on each
                // composition.
                IconButton(onClick = { menuOpen = true }) { Icon(Icons.Filled.MoreVert, contentDescription = LocalContext.current.getString(R.string.menu_more)) }
                DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                    // Each item closes the menu before running its own onClick, so the dropdown is
                    // gone whatever the action does next.
                    menuButtons.forEach { item ->
                        DropdownMenuItem(text = { Text(item.text) }, onClick = { menuOpen = false; item.onClick() })
                    }
                }
            }
        }
    )
}

/** A title of one line or a few, cut with an ellipsis, kept clear of what stands after it. */
@Composable
fun ToolbarTitle(title: String, textColor: Color, paddingEnd: Dp, maxLines: Int) {
    // With maxLines of 1 the title stays on one row. The end padding reserves paddingEnd of space
    // after the text even when the text is cut.
    Text(title, color = textColor, maxLines = maxLines, overflow = TextOverflow.Ellipsis, modifier = Modifier.padding(end = paddingEnd))
}
