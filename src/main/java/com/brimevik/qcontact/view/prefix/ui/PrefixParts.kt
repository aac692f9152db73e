/*
 * Provides the prefix screen's pieces: PrefixItem shows one prefix, PrefixEditDialog edits one,
 * and PresetSelectionDialog picks a carrier preset to start from. Both dialogs are controlled by
 * an open flag and report through listener interfaces, so the caller stores, deletes and closes.
 * The edit dialog keeps its four fields locally, keyed on the prefix, and checks the typed number
 * against the other prefixes on every recomposition.
 */
package com.brimevik.qcontact.view.prefix.ui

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
import com.brimevik.qcontact.firebasestorage.model.PrefixPreset
import component.EditDialog
import model.Prefix
import theme.LocalAppColors

/**
 * Outcomes of PrefixEditDialog: onSave receives the edited copy, and onDelete receives the prefix
 * as it was passed in.
 */
interface PrefixDialogListener {
    fun onSave(value: Prefix)
    fun onDelete(value: Prefix)
    fun onDismiss()
}

/**
 * Outcomes of PresetSelectionDialog: onSelect for a tapped preset, and onConfirm to start from
 * nothing.
 */
interface PrefixSelectionListener {
    fun onConfirm()
    fun onSelect(value: PrefixPreset)
    fun onDismiss()
}

/** A prefix: its name over its number, marked when it is the default. */
@Composable
fun PrefixItem(prefix: Prefix, onClick: (Prefix) -> Unit) {
    Column(Modifier.fillMaxWidth().clickable { onClick(prefix) }.padding(16.dp, 8.dp)) {
        // The default label is appended to the name in parentheses after a space.
        val default = if (prefix.def) " (${LocalContext.current.getString(R.string.prefix_default)})" else ""
        Text(prefix.name + default, color = LocalAppColors.current.text.primary)
        Text(prefix.number, color = LocalAppColors.current.text.secondary)
    }
}

/**
 * Edits a prefix: its name, number, whether the number's first digit goes and whether it is the
 * default. A number another prefix has can't be saved; a stored prefix can be deleted.
 */
@Composable
fun PrefixEditDialog(open: Boolean, prefix: Prefix, prefixes: List<Prefix>, callbacks: PrefixDialogListener) {
    // Returning early drops the local fields, so reopening starts again from prefix's values.
    if (!open) return
    val context = LocalContext.current
    // Each of the four fields is keyed on prefix, so passing a different prefix resets them all.
    var name by remember(prefix) { mutableStateOf(prefix.name) }
    var number by remember(prefix) { mutableStateOf(prefix.number) }
    var firstDispose by remember(prefix) { mutableStateOf(prefix.firstDispose) }
    var def by remember(prefix) { mutableStateOf(prefix.def) }
    // A number is taken when another prefix (by id) has exactly the same string; the edited prefix
    // is skipped, so saving it unchanged is allowed. With ids 1 and 2, editing id 2 to id 1's
    // number sets taken. The comparison is exact, so a trailing space makes a different number.
    val taken = prefixes.any { it.id != prefix.id && it.number == number }
    // Save needs a non-empty, untaken number, and the name may be empty. Delete is offered only
    // when the id is not 0.
    EditDialog(
        title = context.getString(R.string.title_prefix_list),
        onDismissRequest = callbacks::onDismiss,
        text = {
            Column {
                OutlinedTextField(name, { name = it }, label = { Text(context.getString(R.string.prefix_name)) }, singleLine = true)
                // isError marks the field while the number is taken.
                OutlinedTextField(number, { number = it }, label = { Text(context.getString(R.string.prefix_number)) }, singleLine = true,
                    isError = taken)
                // The whole row toggles, and the checkbox has no handler of its own, so one tap is
                // never counted twice.
                Row(Modifier.toggleable(firstDispose) { firstDispose = it }, verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(firstDispose, null); Text(context.getString(R.string.prefix_first_dispose))
                }
                Row(Modifier.toggleable(def) { def = it }, verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(def, null); Text(context.getString(R.string.prefix_default))
                }
            }
        },
        confirmButton = {
            TextButton(onClick = { callbacks.onSave(prefix.copy(name = name, number = number, firstDispose = firstDispose, def = def)) },
                enabled = number.isNotEmpty() && !taken) { Text(context.getString(R.string.button_save)) }
        },
        dismissButton = {
            if (prefix.id != 0L) TextButton(onClick = { callbacks.onDelete(prefix) }) { Text(context.getString(R.string.button_delete)) }
            TextButton(onClick = callbacks::onDismiss) { Text(context.getString(android.R.string.cancel)) }
        },
    )
}

/** The carriers' prefixes to start a new one from, or a new one from nothing. */
@Composable
fun PresetSelectionDialog(open: Boolean, presets: List<PrefixPreset>, callbacks: PrefixSelectionListener) {
    // Hidden while open is false; the caller closes the dialog by clearing open.
    if (!open) return
    val context = LocalContext.current
    EditDialog(
        title = context.getString(R.string.prefix_preset_title),
        onDismissRequest = callbacks::onDismiss,
        text = {
            Column {
                // Each preset line reports its preset on tap and does not close the dialog itself.
                presets.forEach { preset ->
                    Text("${preset.label} ${preset.number}", Modifier.fillMaxWidth().clickable { callbacks.onSelect(preset) }.padding(8.dp))
                }
            }
        },
        confirmButton = { TextButton(onClick = callbacks::onConfirm) { Text(context.getString(R.string.prefix_new)) } },
        dismissButton = { TextButton(onClick = callbacks::onDismiss) { Text(context.getString(android.R.string.cancel)) } },
    )
}
