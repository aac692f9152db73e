package component

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.brimevik.qcontact.R
import com.brimevik.qcontact.view.call.CallActivity
import model.Prefix
import model.SubscriptionItem
import theme.LocalAppColors

/** A number a sheet offers, with what it is (a prefix's name, or nothing for the number as it is). */
data class PhoneEntry(val label: String, val number: String)

/** What a sheet can do with an entry's number. */
data class SheetAction(val label: String, val onClick: (PhoneEntry) -> Unit)

/** A number's sheet: its title and owner, then each entry with a button for each action. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NumberBottomSheet(
    title: String,
    displayName: String,
    photo: Bitmap?,
    phoneEntries: List<PhoneEntry>,
    sheetActions: List<SheetAction>,
    onDismiss: () -> Unit,
) {
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                photo?.let { Image(it.asImageBitmap(), null, Modifier.size(40.dp).padding(end = 8.dp)) }
                Column {
                    Text(title, color = LocalAppColors.current.text.primary)
                    if (displayName.isNotEmpty()) Text(displayName, color = LocalAppColors.current.text.secondary)
                }
            }
            phoneEntries.forEach { entry ->
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text(listOf(entry.label, entry.number).filter { it.isNotEmpty() }.joinToString(" "), Modifier.weight(1f))
                    sheetActions.forEach { action -> TextButton(onClick = { action.onClick(entry); onDismiss() }) { Text(action.label) } }
                }
            }
        }
    }
}

/**
 * A chosen call's sheet: its number as it is and with each prefix, each to be called. [phone] is
 * its contact's number, the title's when it has no contact; the SIMs are the ones calls go out on.
 */
@Composable
fun BatchOperationBottomSheet(
    title: String,
    name: String,
    phone: String?,
    prefixList: List<Prefix>,
    subscriptionList: List<SubscriptionItem>,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    val number = phone ?: title
    NumberBottomSheet(
        title, listOf(name).plus(subscriptionList.map { it.displayName }).filter { it.isNotEmpty() }.joinToString(" / "), null,
        listOf(PhoneEntry("", number)) + prefixList.map { PhoneEntry(it.name, it.applyTo(number)) },
        listOf(SheetAction(context.getString(R.string.btn_call)) { context.startActivity(CallActivity.newIntent(context, it.number)) }),
        onDismiss,
    )
}
