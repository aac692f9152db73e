/*
 * Provides the row and the tile used to show groups. Both draw the icon through GroupIcon and pass
 * the whole GroupOrder to one OnGroupClickListener. GroupLayoutType maps the stored layout
 * setting's integer to list or grid.
 */
package com.brimevik.qcontact.view.group.list.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.brimevik.qcontact.view.group.edit.ui.GroupIcon
import model.GroupOrder
import theme.LocalAppColors

interface OnGroupClickListener {
    fun onClick(data: GroupOrder)
}

/** How the group tab lays out its groups, by the setting's value. */
enum class GroupLayoutType(val value: Int) {
    List(0), Grid(1);

    companion object {
        /**
         * Any unknown value falls back to List; fromValue(1) is Grid, and fromValue(5) is List.
         */
        fun fromValue(value: Int): GroupLayoutType = entries.firstOrNull { it.value == value } ?: List
    }
}

/** A group's row; while [isSelecting], a sign shows that a tap opens its contacts. */
@Composable
fun GroupListItem(item: GroupOrder, isSelecting: Boolean, onClickListener: OnGroupClickListener) {
    // The whole row is the click target, so a tap anywhere reports the item.
    Row(Modifier.fillMaxWidth().clickable { onClickListener.onClick(item) }.padding(16.dp, 8.dp), verticalAlignment = Alignment.CenterVertically) {
        GroupIcon(item, Modifier.size(40.dp))
        Text(item.name, Modifier.weight(1f).padding(start = 16.dp), color = LocalAppColors.current.text.primary)
        // The chevron is decorative and has no content description.
        if (isSelecting) Icon(Icons.Filled.ChevronRight, contentDescription = null)
    }
}

/** A group's tile of the grid, [width] wide. */
@Composable
fun GroupGridItem(item: GroupOrder, width: Dp, onClickListener: OnGroupClickListener) {
    Column(Modifier.width(width).clickable { onClickListener.onClick(item) }.padding(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // The icon takes half the tile's width, so a 96 dp tile gets a 48 dp icon inside 8 dp
        // padding.
        GroupIcon(item, Modifier.size(width / 2))
        // Names are cut to one line with an ellipsis, so tiles keep an even height.
        Text(item.name, maxLines = 1, overflow = TextOverflow.Ellipsis, color = LocalAppColors.current.text.primary)
    }
}
