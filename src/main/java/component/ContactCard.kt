/*
 * Draws an organization as a full-width card with an optional call icon and reports taps through
 * ItemClickListener; it also provides a plain loading bar for lists.
 */
package component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Business
import androidx.compose.material.icons.filled.Call
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import model.OrganizationItem

interface ItemClickListener {
    fun onClick(data: OrganizationItem)
}

/** A company's card; with a SIM ready it shows that its people can be called. */
@Composable
fun ContactCard(item: OrganizationItem, hasSimCard: Boolean, onClick: ItemClickListener) {
    // Padding comes before clickable, so the gap around the card takes no taps; a tap anywhere on
    // the card passes the item.
    Card(Modifier.fillMaxWidth().padding(8.dp, 4.dp).clickable { onClick.onClick(item) }) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Filled.Business, contentDescription = null)
            Text(item.name, Modifier.weight(1f).padding(start = 16.dp))
            // hasSimCard only adds the icon; a tap does the same either way.
            if (hasSimCard) Icon(Icons.Filled.Call, contentDescription = null)
        }
    }
}

/** A list's loading bar. */
@Composable
fun StyledProgressBar() {
    // Given no progress value, the bar animates indefinitely.
    LinearProgressIndicator(Modifier.fillMaxWidth())
}
