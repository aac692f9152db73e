/*
 * Draws one number exclusion as a tappable row, and edits one in a dialog that reports back
 * through listeners. A row passes its item to PrefixExcludeRowListener.onClick. The dialog keeps
 * the edited number, label and wildcard in its own state, starting from the item it is given. It
 * hands a copy with the new values to onSave, the untouched item to onDelete, or nothing to
 * onDismiss. The dialog checks the number against the list it is given, so that list must hold the
 * other stored exclusions.
 */
package com.brimevik.qcontact.view.prefixExclude.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.brimevik.qcontact.R
import component.EditDialog
import model.PrefixExcludeItem
import theme.LocalAppColors

interface PrefixExcludeRowListener {
    fun onClick(prefixExclude: PrefixExcludeItem)
}

interface PrefixExcludeDialogListener {
    /**
     * Gets the dialog's item with its id kept and its number, label and wildcard replaced by the
     * edited values.
     */
    fun onSave(value: PrefixExcludeItem)
    /**
     * Gets the dialog's item as it was given, without the edits; the button that calls it appears
     * only when that item's id is not 0.
     */
    fun onDelete(value: PrefixExcludeItem)
    fun onDismiss()
}

/** An exclusion: its label over its number ("…" after it when every number starting with it counts). */
@Composable
fun PrefixExcludeRow(item: PrefixExcludeItem, listener: PrefixExcludeRowListener) {
    Column(Modifier.fillMaxWidth().clickable { listener.onClick(item) }.padding(16.dp, 8.dp)) {
        Text(item.label, color = LocalAppColors.current.text.primary)
        // With wildcard set, a number such as 0120 reads 0120…; without it, it reads just 0120.
        Text(item.number + if (item.wildcard) "…" else "", color = LocalAppColors.current.text.secondary)
    }
}

/** Edits an exclusion: its number, label and wildcard. A number another one has can't be saved; a stored one can be deleted. */
@Composable
fun PrefixExcludeDialog(open: Boolean, detail: PrefixExcludeItem, list: List<PrefixExcludeItem>, listener: PrefixExcludeDialogListener) {
    // Nothing is composed while the dialog is closed, so the remembered edits below are dropped,
    // and reopening starts again from detail.
    if (!open) return
    val context = LocalContext.current
    // Keyed on detail: edits survive recomposition with the same item and restart from a different
    // item's values.
    var number by remember(detail) { mutableStateOf(detail.number) }
    var label by remember(detail) { mutableStateOf(detail.label) }
    var wildcard by remember(detail) { mutableStateOf(detail.wildcard) }
    // Another entry with the same number but a different id marks the field as an error and
    // disables Save. The item's own stored number never counts, and the match is exact, so "0120"
    // and "0120 " differ. Save is also disabled while the number is empty.
    val taken = list.any { it.id != detail.id && it.number == number }
    EditDialog(
        title = context.getString(R.string.title_prefix_exclude_list),
        onDismissRequest = listener::onDismiss,
        text = {
            Column {
                OutlinedTextField(number, { number = it }, label = { Text(context.getString(R.string.prefix_number)) }, singleLine = true, isError = taken)
                OutlinedTextField(label, { label = it }, label = { Text(context.getString(R.string.prefix_name)) }, singleLine = true)
                // The whole row toggles. The checkbox has no handler of its own, so one tap
                // changes the value once.
                Row(Modifier.toggleable(wildcard) { wildcard = it }, verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(wildcard, null); Text(context.getString(R.string.prefix_exclude_wildcard))
                }
            }
        },
        confirmButton = {
            TextButton(onClick = { listener.onSave(detail.copy(number = number, label = label, wildcard = wildcard)) },
                enabled = number.isNotEmpty() && !taken) { Text(context.getString(R.string.button_save)) }
        },
        dismissButton = {
            if (detail.id != 0L) TextButton(onClick = { listener.onDelete(detail) }) { Text(context.getString(R.string.button_delete)) }
            TextButton(onClick = listener::onDismiss) { Text(context.getString(android.R.string.cancel)) }
        },
    )
}
