/*
 * A one-column Compose picker that shows the items before and after the value and turns vertical
 * drags into steps through the list. Drag distance builds up in pixels, and every full 40 dp row
 * becomes one step, reported through onValueChange. The picker keeps no choice of its own, so it
 * moves only when the caller passes the new item back as value. The drag handler is created once,
 * so it reads the index and the callback through updated state.
 */
package com.lorravo.compose.numberpicker

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/** A time of day as hours and minutes; AMPMHours and FullHours give it in 12- or 24-hour form. */
interface Hours {
    val hours: Int
    val minutes: Int
}

/**
 * Shows the value between its neighbours in [list], with dividers around it. Dragging down by one
 * row picks the previous item, dragging up the next; the ends of the list stop it.
 */
@Composable
fun <T> ListItemPicker(
    modifier: Modifier = Modifier,
    label: (T) -> String = { it.toString() },
    value: T,
    onValueChange: (T) -> Unit,
    dividersColor: Color = MaterialTheme.colors.primary,
    list: List<T>,
    textStyle: TextStyle = LocalTextStyle.current,
) {
    val index = list.indexOf(value)
    // rememberDraggableState keeps its first lambda, so without these the handler would keep the
    // index and callback of the first composition.
    val currentIndex by rememberUpdatedState(index)
    val currentOnValueChange by rememberUpdatedState(onValueChange)
    val rowPx = with(LocalDensity.current) { 40.dp.toPx() }
    var dragged by remember { mutableFloatStateOf(0f) }
    val state = rememberDraggableState { delta ->
        dragged += delta
        // toInt truncates toward zero and the remainder stays in dragged: with rowPx 100, a total
        // of 250 gives rows 2 and leaves 50, and -150 gives rows -1 and leaves -50.
        val rows = (dragged / rowPx).toInt()
        if (rows != 0) {
            dragged -= rows * rowPx
            // A drag down (positive delta) lowers the index. If value is not in list, index is -1,
            // so one row up picks item 0.
            val next = (currentIndex - rows).coerceIn(0, list.lastIndex)
            // At either end the clamp makes next equal currentIndex, so nothing is reported.
            if (next != currentIndex) currentOnValueChange(list[next])
        }
    }
    // Clearing on stop keeps a partial row from carrying into the next drag.
    Column(
        modifier.draggable(state, Orientation.Vertical, onDragStopped = { dragged = 0f }),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(list.getOrNull(index - 1)?.let(label) ?: "", Modifier.alpha(0.4f).padding(4.dp), style = textStyle)
        Divider(Modifier.width(48.dp), color = dividersColor)
        Text(label(value), Modifier.padding(8.dp), style = textStyle)
        Divider(Modifier.width(48.dp), color = dividersColor)
        Text(list.getOrNull(index + 1)?.let(label) ?: "", Modifier.alpha(0.4f).padding(4.dp), style = textStyle)
    }
}
