package widget

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

/** A screen's icon button, off while the screen loads. */
@Composable
fun RefreshActionButton(isLoading: Boolean, icon: ImageVector, onClick: () -> Unit) {
    IconButton(onClick = onClick, enabled = !isLoading) { Icon(icon, contentDescription = icon.name) }
}
