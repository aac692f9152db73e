/*
 * Stand-in for org.burnoutcrew.composereorderable:reorderable 0.9.6, which is served only as a JVM
 * build compiled against Compose 1.2: it calls LazyItemScope.animateItemPlacement, which the
 * Compose this app runs on no longer has. Only what the app calls is here: a lazy list whose items
 * are moved by holding one and dragging it over the others.
 */
package org.burnoutcrew.reorderable

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import kotlinx.coroutines.withTimeoutOrNull

/** An item's place in the list: its index and key. */
data class ItemPosition(val index: Int, val key: Any?)

/** The list being reordered: the item held (by key), how far it has been dragged, and what a move does. */
class ReorderableLazyListState(val listState: LazyListState, private val onMove: (ItemPosition, ItemPosition) -> Unit) {
    var draggingItemKey by mutableStateOf<Any?>(null)
        private set
    internal var offset by mutableFloatStateOf(0f)

    internal fun start(y: Float) {
        draggingItemKey = listState.layoutInfo.visibleItemsInfo.firstOrNull { y.toInt() in it.offset until it.offset + it.size }?.key
        offset = 0f
    }

    /** The held item follows the finger; once its middle is over another item, the two change places. */
    internal fun drag(dy: Float) {
        val items = listState.layoutInfo.visibleItemsInfo
        val held = items.firstOrNull { it.key == draggingItemKey } ?: return
        offset += dy
        val middle = (held.offset + offset + held.size / 2).toInt()
        val target = items.firstOrNull { it.key != held.key && middle in it.offset until it.offset + it.size } ?: return
        onMove(ItemPosition(held.index, held.key), ItemPosition(target.index, target.key))
        offset += held.offset - target.offset
    }

    internal fun end() {
        draggingItemKey = null
        offset = 0f
    }
}

@Composable
fun rememberReorderableLazyListState(
    onMove: (ItemPosition, ItemPosition) -> Unit,
    listState: LazyListState = rememberLazyListState(),
): ReorderableLazyListState = remember(listState) { ReorderableLazyListState(listState, onMove) }

/** Marks the list as reorderable; the dragging itself is detectReorderAfterLongPress's. */
fun Modifier.reorderable(state: ReorderableLazyListState): Modifier = this

/**
 * Holding an item picks it up; dragging then moves it. The list sees the finger first (before its
 * own scrolling takes the drag) and keeps the moves of a held item to itself.
 */
fun Modifier.detectReorderAfterLongPress(state: ReorderableLazyListState): Modifier = pointerInput(state) {
    awaitEachGesture {
        val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
        val letGo = withTimeoutOrNull(viewConfiguration.longPressTimeoutMillis) {
            while (true) {
                val change = awaitPointerEvent(PointerEventPass.Initial).changes.firstOrNull { it.id == down.id } ?: break
                if (!change.pressed || (change.position - down.position).getDistance() > viewConfiguration.touchSlop) break
            }
        }
        if (letGo != null) return@awaitEachGesture
        state.start(down.position.y)
        while (true) {
            val change = awaitPointerEvent(PointerEventPass.Initial).changes.firstOrNull { it.id == down.id }
            if (change == null || !change.pressed) break
            state.drag(change.positionChange().y)
            change.consume()
        }
        state.end()
    }
}

/** An item of the list; the one held is drawn where the finger has taken it. */
@Composable
fun LazyItemScope.ReorderableItem(
    state: ReorderableLazyListState,
    key: Any?,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.(isDragging: Boolean) -> Unit,
) {
    val dragging = state.draggingItemKey == key
    Box(modifier.graphicsLayer { translationY = if (dragging) state.offset else 0f }) { content(dragging) }
}
