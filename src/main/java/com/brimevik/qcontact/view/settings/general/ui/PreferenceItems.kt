/*
 * Draws the general settings' rows, each from a GeneralPreferenceData entry, and writes each
 * change straight to PreferenceRepository under the entry's key before telling the caller. Each
 * row keeps its shown value in Compose state keyed on its entry, so a new entry object resets it.
 * The switch and picture rows also write the new value back into the entry. Choice and colour rows
 * open an AlertDialog from an unkeyed open flag. Labels lays out every row's title over its
 * optional summary.
 */
package com.brimevik.qcontact.view.settings.general.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.brimevik.qcontact.R
import preference.GeneralPreferenceData
import preference.ListPreference
import repository.PreferenceRepository
import theme.LocalAppColors

interface ImageClickableItemCallback {
    fun onImageClicked(itemId: Int)
    fun onClearImageButtonClicked(itemId: Int, refresh: Boolean)
}

interface ColorClickableItemCallback {
    fun onColorTextClicked(itemId: Int, color: Int, refresh: Boolean)
    fun onResetToDefaultButtonClicked(itemId: Int, color: Int)
}

/** The colours a colour row offers. */
private val palette = listOf(Color.White, Color(0xFF3F51B5), Color(0xFF2E7D32), Color(0xFFC62828), Color(0xFFEF6C00), Color(0xFF6A1B9A), Color(0xFF212121))

/**
 * Resolves the title from a string resource; a null summary leaves only the title.
 */
@Composable
private fun Labels(title: Int, summary: String?, modifier: Modifier) {
    Column(modifier) {
        Text(LocalContext.current.getString(title), color = LocalAppColors.current.text.primary)
        summary?.let { Text(it, color = LocalAppColors.current.text.secondary) }
    }
}

@Composable
fun SectionTitleItem(item: GeneralPreferenceData.Section) {
    Text(LocalContext.current.getString(item.key), Modifier.padding(16.dp, 12.dp, 16.dp, 4.dp), color = LocalAppColors.current.text.secondary)
}

/**
 * An on/off row: a change that [shouldChange] allows is stored under its key, then handed to [onChanged].
 * A [ListPreference] is drawn as its choices, and the choice stored is handed on the same way.
 */
@Composable
fun SwitchItem(item: GeneralPreferenceData.SwitchItem, shouldChange: (Int, Boolean) -> Boolean, onChanged: (itemId: Int, Boolean) -> Unit) {
    // A ListPreference is handed over whole. Its choices row stores the picked index, updateValue
    // records it in the choices, and onChanged gets the choices' key with true, whatever index was
    // picked.
    if (item is ListPreference) return NumberClickableItem(item.choices) { key, index -> item.choices.updateValue(index); onChanged(key, true) }
    val context = LocalContext.current
    var value by remember(item) { mutableStateOf(item.value) }
    // shouldChange can veto: on false nothing is shown, stored or reported, and the switch stays
    // where it was. On true the order is state, entry, preferences, then onChanged, so the value
    // is already stored when onChanged runs.
    val change = { new: Boolean ->
        if (shouldChange(item.key, new)) {
            value = new
            item.value = new
            PreferenceRepository(context).setBoolean(item.key, new)
            onChanged(item.key, new)
        }
    }
    // Tapping the row and flipping the switch both go through change; the row passes the opposite
    // of the shown value.
    Row(Modifier.fillMaxWidth().clickable { change(!value) }.padding(16.dp, 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Labels(item.title, context.getString(item.summary), Modifier.weight(1f))
        Switch(checked = value, onCheckedChange = change)
    }
}

/** A fixed text's row. */
@Composable
fun TextClickableItem(item: GeneralPreferenceData.TextItem) {
    Row(Modifier.fillMaxWidth().padding(16.dp, 8.dp)) {
        Labels(item.title, item.text, Modifier.weight(1f))
    }
}

/** A choice's row: a tap lists the entries; the one chosen is stored under its key and handed to [callback]. */
@Composable
fun NumberClickableItem(data: GeneralPreferenceData.NumberItem, callback: (Int, Int) -> Unit) {
    val context = LocalContext.current
    val entries = context.resources.getStringArray(data.entries)
    var open by remember { mutableStateOf(false) }
    var value by remember(data) { mutableStateOf(data.value) }
    Row(Modifier.fillMaxWidth().clickable { open = true }.padding(16.dp, 8.dp)) {
        // The entries array is indexed by the stored value, so a value outside it (say 5 with
        // three entries) shows no summary.
        Labels(data.title, entries.getOrNull(value), Modifier.weight(1f))
    }
    if (open) AlertDialog(
        onDismissRequest = { open = false },
        title = { Text(context.getString(data.title)) },
        text = {
            Column {
                // Picking closes the dialog first, then shows, stores and reports the entry's
                // index, not its text.
                entries.forEachIndexed { index, entry ->
                    Text(entry, Modifier.fillMaxWidth().clickable {
                        open = false
                        value = index
                        PreferenceRepository(context).setInt(data.key, index)
                        callback(data.key, index)
                    }.padding(8.dp))
                }
            }
        },
        confirmButton = { TextButton(onClick = { open = false }) { Text(context.getString(android.R.string.cancel)) } },
    )
}

/** The picture's row: ticked while it is shown; a tap shows one (to be picked), the button takes it away. */
@Composable
fun ImageClickableItem(data: GeneralPreferenceData.ImageItem, callback: ImageClickableItemCallback) {
    val context = LocalContext.current
    var value by remember(data) { mutableStateOf(data.value) }
    // A tap always ticks and stores true, even when already ticked, and leaves showing a picture
    // to the callback's onImageClicked.
    Row(Modifier.fillMaxWidth().clickable {
        value = true
        data.value = true
        PreferenceRepository(context).setBoolean(data.key, true)
        callback.onImageClicked(data.key)
    }.padding(16.dp, 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = value, onCheckedChange = null)
        Labels(data.title, context.getString(data.summary), Modifier.weight(1f))
        // The clear button appears only while ticked. It stores false, deletes what the
        // repository's backgroundImage() returns, then calls the callback with refresh true.
        if (value) TextButton(onClick = {
            value = false
            data.value = false
            PreferenceRepository(context).apply { setBoolean(data.key, false); backgroundImage().delete() }
            callback.onClearImageButtonClicked(data.key, true)
        }) { Text(context.getString(R.string.button_clear)) }
    }
}

/** The colour's row: a tap offers colours; the one chosen is stored, or "default" stores none. */
@Composable
fun ColorClickableItem(data: GeneralPreferenceData.ColorItem, callback: ColorClickableItemCallback) {
    val context = LocalContext.current
    var open by remember { mutableStateOf(false) }
    // When the entry is automatic the swatch shows DEFAULT_COLOR instead of the stored value.
    var color by remember(data) { mutableStateOf(if (data.auto) PreferenceRepository.DEFAULT_COLOR else data.value) }
    Row(Modifier.fillMaxWidth().clickable { open = true }.padding(16.dp, 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Labels(data.title, null, Modifier.weight(1f))
        Box(Modifier.size(24.dp).background(Color(color), CircleShape))
    }
    // The dialog's confirm button is the reset to default. It stores true under autoKey and shows
    // DEFAULT_COLOR, but leaves the colour stored under key as it was.
    if (open) AlertDialog(
        onDismissRequest = { open = false },
        title = { Text(context.getString(data.title)) },
        text = {
            Row {
                palette.forEach { choice ->
                    Box(Modifier.size(32.dp).padding(2.dp).background(choice, CircleShape).semantics { contentDescription = "#%06X".format(choice.toArgb() and 0xFFFFFF) }.clickable {
                        open = false
                        color = choice.toArgb()
                        // Picking stores the colour under key, stores false under autoKey, and
                        // reports with refresh true.
                        PreferenceRepository(context).apply { setInt(data.key, color); setBoolean(data.autoKey, false) }
                        callback.onColorTextClicked(data.key, color, true)
                    })
                }
            }
        },
        confirmButton = {
            TextButton(onClick = {
                open = false
                color = PreferenceRepository.DEFAULT_COLOR
                PreferenceRepository(context).setBoolean(data.autoKey, true)
                callback.onResetToDefaultButtonClicked(data.key, color)
            }) { Text(context.getString(R.string.button_default)) }
        },
    )
}
