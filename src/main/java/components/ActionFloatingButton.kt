/*
 * Draws a floating action button whose face is an icon followed by its label, both centred
 * vertically in one padded row.
 */
package components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/** A floating button with its icon and its word. */
@Composable
fun ActionFloatingButton(modifier: Modifier, icon: ImageVector, text: String, onClick: () -> Unit) {
    FloatingActionButton(onClick = onClick, modifier = modifier) {
        Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            // With no description the icon is skipped by screen readers, so the label text alone
            // names the button.
            Icon(icon, contentDescription = null)
            Text(text, Modifier.padding(start = 8.dp))
        }
    }
}
