/*
 * Shows a picker's items in a dialog with checkboxes and returns the ticked ones through
 * SelectionCallback. The ticks live only in this dialog's state, are reset whenever a different
 * state is passed, and nothing is reported until OK or cancel.
 */
package component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import picker.PickerDialogState
import picker.PickerItem

interface SelectionCallback {
    /** The items ticked, in the order they are listed. */
    fun onResult(value: List<PickerItem>)
    fun onCancel()
}

/** One contact's texts under its name, to tick and take. */
@Composable
fun ContactSelectionSheet(state: PickerDialogState, callback: SelectionCallback) {
    // Items are matched by equality, so two equal items tick and untick together.
    val ticked = remember(state) { mutableStateListOf<PickerItem>() }
    AlertDialog(
        onDismissRequest = callback::onCancel,
        title = { Text(state.title) },
        text = {
            LazyColumn {
                // A tap toggles: remove returns false when the item was not ticked, and the item
                // is then added.
                items(state.items) { item ->
                    Row(
                        Modifier.fillMaxWidth().clickable { if (!ticked.remove(item)) ticked += item },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Checkbox(checked = item in ticked, onCheckedChange = null)
                        // An item without text shows an empty line.
                        Text(item.text.orEmpty())
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = { callback.onResult(state.items.filter { it in ticked }) }) {
                // OK reports even when nothing is ticked, with an empty list.
                Text(stringResource(android.R.string.ok))
            }
        },
        dismissButton = {
            TextButton(onClick = callback::onCancel) { Text(stringResource(android.R.string.cancel)) }
        },
    )
}
