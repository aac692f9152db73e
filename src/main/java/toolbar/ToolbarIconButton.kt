package toolbar

import androidx.compose.ui.graphics.vector.ImageVector

/** An icon button of a top bar. */
data class ToolbarIconButton(val icon: ImageVector, val contentDescription: String, val onClick: () -> Unit)
