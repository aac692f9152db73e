package dialog

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

/** A confirmation's words; with a neutral button, the dialog offers a third choice. */
data class ConfirmDialogState(
    val title: String,
    val text: String,
    val confirmButton: String,
    val neutralButton: String? = null,
)

/**
 * Asks to confirm: the confirm button runs [confirm], the cancel button [cancel]. [dismiss] is the
 * neutral button when there is one, else leaving the dialog (back or a tap outside).
 */
@Composable
fun ConfirmDialog(
    show: Boolean,
    state: ConfirmDialogState,
    confirm: () -> Unit,
    dismiss: () -> Unit,
    cancel: () -> Unit,
) {
    if (!show) return
    AlertDialog(
        onDismissRequest = if (state.neutralButton == null) dismiss else cancel,
        title = { Text(state.title) },
        text = { Text(state.text) },
        confirmButton = { TextButton(onClick = confirm) { Text(state.confirmButton) } },
        dismissButton = {
            state.neutralButton?.let { TextButton(onClick = dismiss) { Text(it) } }
            TextButton(onClick = cancel) { Text(LocalContext.current.getString(android.R.string.cancel)) }
        },
    )
}
