/*
 * Draws one main-screen tab as a row of picture, title and switch, and reports taps and switch
 * changes through TabItemListener. The row never changes the tab itself. The switch hands over a
 * copy, so what it shows follows the item the caller passes back.
 */
package com.brimevik.qcontact.view.tab.ui

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Tab
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import model.TabItem
import model.titleTextResourceId
import theme.LocalAppColors

interface TabItemListener {
    fun onClick(data: TabItem)
    fun onChange(data: TabItem)
}

/** A main-screen tab of the editor (held long to move it): its picture, its name and whether it is shown. */
@Composable
fun TabItem(modifier: Modifier, item: TabItem, listener: TabItemListener) {
    Row(modifier.fillMaxWidth().clickable { listener.onClick(item) }.padding(16.dp, 4.dp), verticalAlignment = Alignment.CenterVertically) {
        // The bytes are decoded on each recomposition. Null bytes, or bytes BitmapFactory cannot
        // decode, fall back to the tab icon.
        val picture = item.picture?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        if (picture != null) Image(picture.asImageBitmap(), null, Modifier.size(40.dp)) else Icon(Icons.Filled.Tab, null, Modifier.size(40.dp))
        // The title's resource is looked up from the tab's name, and the selected tab's title is
        // bold.
        Text(
            LocalContext.current.getString(titleTextResourceId(item.name)),
            Modifier.weight(1f).padding(start = 16.dp),
            color = LocalAppColors.current.text.primary,
            fontWeight = if (item.selected) FontWeight.Bold else null,
        )
        // Only enable differs in the copy. Until the caller recomposes with a new item, the switch
        // keeps showing item.enable.
        Switch(checked = item.enable, onCheckedChange = { listener.onChange(item.copy(enable = it)) })
    }
}
