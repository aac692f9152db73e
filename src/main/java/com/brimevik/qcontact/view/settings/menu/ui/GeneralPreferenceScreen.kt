/*
 * Lists the settings menu's entries lazily and passes a tapped entry's key to onClick, leaving the
 * caller to act on it.
 */
package com.brimevik.qcontact.view.settings.menu.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.brimevik.qcontact.view.settings.menu.viewModel.SettingMenuScreenViewModel.SettingMenuData
import theme.LocalAppColors

/** The settings menu: each entry's icon, title and summary; a tap passes on the entry's key. */
@Composable
fun GeneralPreferenceScreen(items: List<SettingMenuData>, onClick: (Int) -> Unit) {
    val context = LocalContext.current
    LazyColumn {
        // Rows are keyed by each entry's key, so every key must be unique within items, since
        // LazyColumn rejects a repeated key. The key also keeps a row's state with its entry when
        // the list changes.
        items(items, key = { it.key }) { item ->
            Row(Modifier.fillMaxWidth().clickable { onClick(item.key) }.padding(16.dp, 8.dp), verticalAlignment = Alignment.CenterVertically) {
                // The icon is decorative; the title and summary texts carry the row's meaning.
                Icon(item.icon.vector, contentDescription = null)
                Column(Modifier.padding(start = 16.dp)) {
                    Text(context.getString(item.titleResId), color = LocalAppColors.current.text.primary)
                    Text(context.getString(item.summaryResId), color = LocalAppColors.current.text.secondary)
                }
            }
        }
    }
}
