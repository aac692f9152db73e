package component

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/** A dialog's words: its title, its text and its two buttons'. */
data class DialogData(val titleText: String, val contentText: String, val confirmButtonText: String, val dismissButtonText: String)

/** Offers the licence: to buy it (confirm) or to earn ad-free starts by watching an ad (dismiss button). */
@Composable
fun PurchaseDialog(open: Boolean, data: DialogData, onPurchase: () -> Unit, onWatchAds: () -> Unit, onDismiss: () -> Unit) {
    if (!open) return
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(data.titleText) },
        text = { Text(data.contentText) },
        confirmButton = { TextButton(onClick = onPurchase) { Text(data.confirmButtonText) } },
        dismissButton = { TextButton(onClick = onWatchAds) { Text(data.dismissButtonText) } },
    )
}
