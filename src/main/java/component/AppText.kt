/*
 * Wraps Text so that a caller can make it tappable by passing a listener instead of a modifier.
 */
package component

import androidx.compose.foundation.clickable
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/** A text, tappable when given [onClickListener]. */
@Composable
fun AppText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
    color: Color = Color.Unspecified,
    onClickListener: (() -> Unit)? = null,
) {
    // The caller's modifier comes first and the clickable is added after it; without a listener
    // nothing is added.
    Text(text, modifier.then(if (onClickListener != null) Modifier.clickable(onClick = onClickListener) else Modifier), color = color, style = style)
}
