/*
 * Provides the group editor's shared pieces: GroupIcon draws a group's stored picture or a
 * fallback sign, GroupEditItem shows one editable row, and GroupEditDialog edits a name. The row
 * and the dialog change no data themselves; they hand events to GroupEditItemCallback and
 * GroupEditDialogCallback, and the caller applies them. The dialog keeps the typed name locally
 * and builds a changed GroupOrder copy only on save.
 */
package com.brimevik.qcontact.view.group.edit.ui

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.Image
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.brimevik.qcontact.R
import component.EditDialog
import model.GroupOrder
import theme.LocalAppColors

/**
 * Events from one row of the group editor.
 */
interface GroupEditItemCallback {
    fun onItemEdit(data: GroupOrder)
    fun onItemCancel()
    /**
     * GroupEditItem calls this from its picture button.
     */
    fun onItemRemove(data: GroupOrder)
}

/**
 * Outcomes of GroupEditDialog: onUpdate receives the edited copy, onDelete the group as passed in,
 * and onDismiss covers Cancel and outside taps.
 */
interface GroupEditDialogCallback {
    fun onUpdate(data: GroupOrder)
    fun onDelete(data: GroupOrder)
    fun onDismiss()
}

/** A group's icon (its picture, or the group sign), or the sign when it has none. */
@Composable
fun GroupIcon(group: GroupOrder, modifier: Modifier) {
    // The stored bytes are decoded on every recomposition; null bytes, or bytes that don't decode,
    // give null, and the group sign is drawn instead.
    val picture = group.icon_resource?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
    if (picture != null) Image(picture.asImageBitmap(), group.name, modifier) else Icon(Icons.Filled.Group, group.name, modifier)
}

/** A group of the editor (held long to move it): its icon and name, with buttons to rename it and to choose its picture. */
@Composable
fun GroupEditItem(modifier: Modifier, group: GroupOrder, callback: GroupEditItemCallback) {
    val context = LocalContext.current
    Row(modifier.fillMaxWidth().padding(16.dp, 4.dp), verticalAlignment = Alignment.CenterVertically) {
        GroupIcon(group, Modifier.size(40.dp))
        // The weight takes the remaining width, so both buttons stay at the row's end.
        Text(group.name, Modifier.weight(1f).padding(start = 16.dp), color = LocalAppColors.current.text.primary)
        IconButton(onClick = { callback.onItemEdit(group) }) { Icon(Icons.Filled.Edit, context.getString(R.string.group_rename)) }
        IconButton(onClick = { callback.onItemRemove(group) }) { Icon(Icons.Filled.Image, context.getString(R.string.dialog_icon_chooser)) }
    }
}

/** Names a new group, or renames or deletes one; [note] says which account it belongs to. */
@Composable
fun GroupEditDialog(title: String, data: GroupOrder, note: String, callback: GroupEditDialogCallback) {
    val context = LocalContext.current
    // Keyed on data, so opening the dialog for another group resets the field to that group's
    // name.
    var name by remember(data) { mutableStateOf(data.name) }
    // Save is enabled only for a non-blank name and sends a copy with just the name changed.
    // Delete shows only when data.hasId() is true.
    EditDialog(
        title = title,
        onDismissRequest = callback::onDismiss,
        text = {
            Column {
                OutlinedTextField(name, { name = it }, label = { Text(context.getString(R.string.prefix_name)) }, singleLine = true)
                // The account note is drawn only when non-empty.
                if (note.isNotEmpty()) Text(note, color = LocalAppColors.current.text.secondary)
            }
        },
        confirmButton = {
            TextButton(onClick = { callback.onUpdate(data.copy(name = name)) }, enabled = name.isNotBlank()) { Text(context.getString(R.string.button_save)) }
        },
        dismissButton = {
            if (data.hasId()) TextButton(onClick = { callback.onDelete(data) }) { Text(context.getString(R.string.button_delete)) }
            TextButton(onClick = callback::onDismiss) { Text(context.getString(android.R.string.cancel)) }
        },
    )
}
