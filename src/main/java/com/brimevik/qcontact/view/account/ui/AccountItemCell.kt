/*
 * Draws one account row whose checkbox, when ticked, shows that account's contacts. The row keeps
 * a local copy of the flag and also writes it straight onto the AccountItem.
 */
package com.brimevik.qcontact.view.account.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import model.AccountItem
import theme.LocalAppColors

/** An account with its box: ticked, its contacts are shown (the choice is saved when the screen pauses). */
@Composable
fun AccountItemCell(item: AccountItem) {
    // Keyed on item, so the row starts again from item.enable whenever it is given a different
    // AccountItem. Without this, the tick of the previous item would carry over.
    var enabled by remember(item) { mutableStateOf(item.enable) }
    // The whole row is the toggle target. Each change updates the local state that drives
    // recomposition and also the shared item.enable.
    Row(
        Modifier.fillMaxWidth().toggleable(enabled) { enabled = it; item.enable = it }.padding(16.dp, 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null onCheckedChange leaves the click to the row's toggleable, so a tap on the box is
        // not counted twice.
        Checkbox(checked = enabled, onCheckedChange = null)
        Column(Modifier.padding(start = 16.dp)) {
            Text(item.name, color = LocalAppColors.current.text.primary)
            Text(item.type, color = LocalAppColors.current.text.secondary)
        }
    }
}
