/*
 * Draws the call log as a LazyColumn: a header for each day, then a row for each call. Every user
 * action goes out through CallLogListListener. Each row also reports onViewed when it is composed.
 * In batch mode a checkbox appears whose changes take the same path as a long press.
 */
package com.brimevik.qcontact.view.callLog.list.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.Sms
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import calllog.typeLabel
import com.brimevik.qcontact.R
import model.CallLogData
import theme.LocalAppColors
import theme.StringBundle
import java.text.DateFormat
import java.util.Date

/** What a call-log row asks for. */
interface CallLogListListener {
    /**
     * Every callback receives the row's own CallLogData.
     */
    fun onOpenDetail(callLogData: CallLogData)
    fun onSendSms(callLogData: CallLogData)
    fun onAddContact(callLogData: CallLogData)
    fun onMarkRead(callLogData: CallLogData)
    fun onDial(callLogData: CallLogData)
    fun onDelete(callLogData: CallLogData)
    /**
     * Called from a LaunchedEffect each time a row enters composition, not on any user action.
     */
    fun onViewed(callLogData: CallLogData)
}

/**
 * The calls under their days ([dataMap]: day to calls): each with its name, type, time and merged
 * calls, and buttons to text, dial, add its number to a contact or mark it read. A tap opens the
 * number's calls; a long press chooses the call (a box each while more than one is chosen).
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CallLogListView(
    modifier: Modifier,
    listener: CallLogListListener,
    settings: StringBundle,
    dataMap: Map<String, List<CallLogData>>,
    batchOperation: Boolean,
) {
    val context = LocalContext.current
    // Also true for an empty map, so "no days" and "days with no calls" both show the noCalls
    // text.
    if (dataMap.values.all { it.isEmpty() }) {
        Text(settings.noCalls, modifier.padding(16.dp), color = LocalAppColors.current.text.secondary)
        return
    }
    // Created once per composition and shared by every row. It uses the short, locale-dependent
    // time style.
    val time = DateFormat.getTimeInstance(DateFormat.SHORT)
    LazyColumn(modifier) {
        // Days appear in the map's own iteration order, so the caller decides how the days are
        // sorted.
        dataMap.forEach { (day, calls) ->
            item(key = "day $day") { Text(day, Modifier.padding(16.dp, 4.dp), color = LocalAppColors.current.text.secondary) }
            items(calls, key = { it.id }) { call ->
                LaunchedEffect(call.id) { listener.onViewed(call) }
                Row(
                    Modifier.fillMaxWidth()
                        .background(LocalAppColors.current.itemBackground(call.isSelected))
                        .combinedClickable(onClick = { listener.onOpenDetail(call) }, onLongClick = { listener.onDelete(call) })
                        .padding(16.dp, 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Shown only in batch mode. The ticked state comes from call.isSelected, which
                    // is also what the row's background uses.
                    if (batchOperation) Checkbox(checked = call.isSelected, onCheckedChange = { listener.onDelete(call) })
                    Column(Modifier.weight(1f)) {
                        // The count includes the row's own call. For example, 2 grouped items show
                        // " (3)", and none shows nothing.
                        val merged = if (call.groupedItems.isEmpty()) "" else " (${call.groupedItems.size + 1})"
                        Text(call.displayName + merged, color = LocalAppColors.current.text.primary)
                        // typeLabel yields a string resource id, and the time comes from the
                        // shared short formatter.
                        Text("${context.getString(typeLabel(call.type))} ${time.format(Date(call.date))}", color = LocalAppColors.current.text.secondary)
                    }
                    // Only calls with new equal to 1 get the mark-read button.
                    if (call.new == 1) IconButton(onClick = { listener.onMarkRead(call) }) { Icon(Icons.Filled.Done, context.getString(R.string.menu_mark_read)) }
                    // Add-contact appears only for a callable number that matches no contact yet.
                    if (call.contactData == null && call.isCallable) {
                        IconButton(onClick = { listener.onAddContact(call) }) { Icon(Icons.Filled.PersonAdd, context.getString(R.string.menu_add_contact)) }
                    }
                    // SMS and dial share the isCallable condition, so an uncallable entry has
                    // neither button.
                    if (call.isCallable) {
                        IconButton(onClick = { listener.onSendSms(call) }) { Icon(Icons.Filled.Sms, context.getString(R.string.menu_sms)) }
                        IconButton(onClick = { listener.onDial(call) }) { Icon(Icons.Filled.Call, context.getString(R.string.btn_call)) }
                    }
                }
            }
        }
    }
}
