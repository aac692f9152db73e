package graphics

import androidx.compose.ui.graphics.vector.ImageVector

/** What a menu entry's icon is drawn from. */
class Painter(val vector: ImageVector)
