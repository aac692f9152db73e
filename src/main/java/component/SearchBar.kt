/*
 * Draws a full-width, single-line outlined field with a leading search icon; the caller holds its
 * text, not the field.
 */
package component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A one-line search field. */
@Composable
fun SearchBar(query: String, onQueryChange: (String) -> Unit) {
    // Only query is shown, so the caller must store each value from onQueryChange and pass it
    // back, or typing has no effect.
    OutlinedTextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = Modifier.fillMaxWidth().padding(8.dp),
        singleLine = true,
        leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
    )
}
