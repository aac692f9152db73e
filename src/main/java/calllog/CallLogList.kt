/*
 * Draws one number's call history as a lazy list grouped by day, with an optional selection mode.
 * Selection is held in two places: the isSelected flag on each call object, and a local map of
 * ticks keyed by call id, which is Compose state and so triggers redraws. When the map has an
 * entry for a call, the map wins. Select-all and delete go out through CallLogSelectionListener.
 * The map is cleared after select-all, so every box falls back to its call's isSelected.
 */
package calllog

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.brimevik.qcontact.R
import theme.LocalAppColors
import uistate.UiState
import viewmodel.CallLogDetailViewModel
import java.text.DateFormat
import java.util.Date

/**
 * Callbacks from the selection header row, fired by its delete button and its select-all toggle.
 */
interface CallLogSelectionListener {
    fun onDeleteClick()
    fun onSelectAllChange(selected: Boolean)
}

/**
 * A number's calls under their days. While selecting, each has a box to tick, with "all" and
 * "delete" above them.
 */
@Composable
fun CallLogList(uiState: UiState<CallLogDetailViewModel.DetailState>, listener: CallLogSelectionListener) {
    val context = LocalContext.current
    // Keyed on the callLogs map, so a new set of calls starts with an empty tick map and every box
    // shows its call's own isSelected again.
    val ticked = remember(uiState.data.callLogs) { mutableStateMapOf<Long, Boolean>() }
    // Shows only the time, in the device locale's short style, because the day already appears in
    // the header above.
    val format = DateFormat.getTimeInstance(DateFormat.SHORT)
    LazyColumn {
        if (uiState.data.isSelecting) item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The all box is checked only when every call under every day is ticked, by its
                // map entry or else its flag. With no calls it is checked, because all on an empty
                // list is true.
                val all = uiState.data.callLogs.values.flatten().all { ticked[it.id] ?: it.isSelected }
                Row(
                    Modifier.weight(1f).toggleable(all) { listener.onSelectAllChange(it); ticked.clear() },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Checkbox(checked = all, onCheckedChange = null)
                    Text(context.getString(R.string.select_all))
                }
                TextButton(onClick = listener::onDeleteClick) { Text(context.getString(R.string.button_delete)) }
            }
        }
        // Headers are keyed with a "day " prefix so their keys never collide with the numeric call
        // ids that key the rows.
        uiState.data.callLogs.forEach { (day, calls) ->
            item(key = "day $day") { Text(day, Modifier.padding(16.dp, 4.dp), color = LocalAppColors.current.text.secondary) }
            items(calls, key = { it.id }) { call ->
                Row(Modifier.fillMaxWidth().padding(16.dp, 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    if (uiState.data.isSelecting) {
                        // A tick writes both the call's flag and the map entry. The map entry is
                        // state, so writing it redraws this box and the all box above.
                        Checkbox(checked = ticked[call.id] ?: call.isSelected, onCheckedChange = { call.isSelected = it; ticked[call.id] = it })
                    }
                    Text(format.format(Date(call.date)), Modifier.weight(1f), color = LocalAppColors.current.text.primary)
                    Text(context.getString(typeLabel(call.type)), color = LocalAppColors.current.text.secondary)
                }
            }
        }
    }
}

/** The words for a call's type: incoming, outgoing or missed (any other as incoming). */
fun typeLabel(type: Int): Int = when (type) {
    android.provider.CallLog.Calls.OUTGOING_TYPE -> R.string.call_outgoing
    android.provider.CallLog.Calls.MISSED_TYPE -> R.string.call_missed
    else -> R.string.call_incoming
}
