package picker

/** The texts of one contact offered for picking, under its name. */
data class PickerDialogState(val title: String = "", val items: List<PickerItem> = emptyList())

data class PickerItem(val index: Int, val text: String?)
