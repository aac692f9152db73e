package scrollbar

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import theme.LocalAppColors

/**
 * A list with its index beside it: each label once, and a tap on one scrolls the list to the first
 * item under it. [indexLabels] gives each item's label, in the list's order.
 */
@Composable
fun IndexScrollbar(listState: LazyListState, indexLabels: List<String>, enabled: Boolean, content: @Composable () -> Unit) {
    val scope = rememberCoroutineScope()
    Box {
        content()
        if (enabled) {
            Column(Modifier.align(Alignment.CenterEnd).padding(end = 4.dp)) {
                indexLabels.distinct().forEach { label ->
                    Text(
                        label,
                        color = LocalAppColors.current.text.secondary,
                        modifier = Modifier.clickable { scope.launch { listState.scrollToItem(indexLabels.indexOf(label)) } }.padding(2.dp),
                    )
                }
            }
        }
    }
}
