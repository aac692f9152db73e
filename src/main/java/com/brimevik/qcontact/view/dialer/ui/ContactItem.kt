/*
 * Renders one contact as a tappable row with a 40 dp picture, the name with an optional first
 * number, and a person button. The row and the button report the same item through two separate
 * callbacks, so the caller can tell choosing apart from opening. All values come in as parameters,
 * and the row keeps no state of its own.
 */
package com.brimevik.qcontact.view.dialer.ui

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import model.ContactData2
import theme.LocalAppColors

/**
 * A contact under the dialer: its photo (or the default one), its name and, unless compact, its
 * first number. A tap chooses it; the person button opens it.
 */
@Composable
fun ContactItem(
    item: ContactData2,
    isDark: Boolean,
    avatar: Bitmap,
    isCompact: Boolean,
    onSelect: (ContactData2) -> Unit,
    onOpen: (ContactData2) -> Unit,
) {
    // In dark mode the name and number are forced to white instead of the theme's primary text
    // colour.
    val textColor = if (isDark) Color.White else LocalAppColors.current.text.primary
    Row(Modifier.fillMaxWidth().clickable { onSelect(item) }.padding(16.dp, 8.dp), verticalAlignment = Alignment.CenterVertically) {
        // The contact's own thumbnail wins, and avatar is used only when it is null, so the caller
        // must always pass a bitmap.
        Image((item.thumbnail ?: avatar).asImageBitmap(), contentDescription = null, modifier = Modifier.size(40.dp))
        Column(Modifier.weight(1f).padding(start = 16.dp)) {
            Text(item.name, color = textColor)
            // Only the first number is shown, and none when compact or when the contact has no
            // numbers; with isCompact false and numbers [A, B], only A appears.
            item.phone.firstOrNull()?.takeUnless { isCompact }?.let { Text(it.number, color = textColor) }
        }
        // The button handles its own tap inside the clickable row, so pressing it calls onOpen and
        // not onSelect.
        IconButton(onClick = { onOpen(item) }) { Icon(Icons.Filled.Person, contentDescription = item.name) }
    }
}
