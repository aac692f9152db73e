package toolbar

/** An entry of a top bar's overflow menu. */
data class ToolbarMenuButton(val text: String, val onClick: () -> Unit)
