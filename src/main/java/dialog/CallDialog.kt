/*
 * Shows the numbers a contact can be called on and starts the call for the chosen one. The number
 * as stored always comes first. Prefixed variants follow unless an exclusion matches.
 */
package dialog

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.brimevik.qcontact.view.call.CallActivity
import model.Prefix
import model.PrefixExcludeItem

/**
 * Calls a contact's number: as it is, or with one of the prefixes, unless the number is one of the
 * exclusions (those are only called as they are).
 */
@Composable
fun CallDialog(
    number: String,
    name: String,
    thumbnail: Bitmap?,
    prefixList: List<Prefix>,
    prefixExcludeList: List<PrefixExcludeItem>,
    dismiss: () -> Unit,
) {
    val context = LocalContext.current
    // Each choice pairs its shown label with the number dialled. For a prefix named "A" with
    // number "0037" and firstDispose, the number "0312345678" gives the label "A 0037312345678".
    // Any match in prefixExcludeList, exact or by wildcard start, leaves only the plain number.
    val choices = listOf(number to number) +
        if (prefixExcludeList.any { it.matches(number) }) emptyList() else prefixList.map { "${it.name} ${it.applyTo(number)}" to it.applyTo(number) }
    AlertDialog(
        onDismissRequest = dismiss,
        title = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Without a thumbnail the title shows only the name.
                thumbnail?.let { Image(it.asImageBitmap(), contentDescription = null, modifier = Modifier.size(40.dp).padding(end = 8.dp)) }
                // An empty name falls back to the number.
                Text(name.ifEmpty { number })
            }
        },
        text = {
            Column {
                // Starts CallActivity with the dialled number, then closes the dialog.
                choices.forEach { (label, dialled) ->
                    TextButton(onClick = {
                        context.startActivity(CallActivity.newIntent(context, dialled))
                        dismiss()
                    }) { Text(label) }
                }
            }
        },
        confirmButton = { TextButton(onClick = dismiss) { Text(context.getString(android.R.string.cancel)) } },
    )
}
