package com.norrazo.ui.main.playback

import android.app.DatePickerDialog
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import com.norrazo.ui.compose.iconMedium
import com.norrazo.ui.compose.iconSmall
import com.norrazo.ui.compose.paddingSmall
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

// The pieces of the local clips card (PlaybackView's LocalClipsButtonCardContent) and the clip
// tile's selection mark.

enum class SwannTextStyle { Normal, Bold }

@Composable
fun SwannText(text: String, modifier: Modifier = Modifier, style: SwannTextStyle = SwannTextStyle.Normal) =
    Text(text, modifier, fontWeight = if (style == SwannTextStyle.Bold) FontWeight.Bold else null)

/** A button [width] (a fraction of the row) wide, placed by [align]. */
@Composable
fun SwannButton(text: String, enabled: Boolean, width: Float, align: Alignment.Horizontal, onBtnClick: () -> Unit) =
    Column(Modifier.fillMaxWidth().padding(paddingSmall), horizontalAlignment = align) {
        Button(onClick = onBtnClick, enabled = enabled, modifier = Modifier.fillMaxWidth(width)) { Text(text) }
    }

@Composable
fun SwannIconButton(icon: Int, enabled: Boolean, onBtnClick: () -> Unit) =
    IconButton(onClick = onBtnClick, enabled = enabled) {
        Icon(painterResource(icon), contentDescription = null, Modifier.size(iconSmall))
    }

/**
 * Lays [items] out in a row, child i taking between the two fractions of the i-th entry of
 * [columnRatioMap] (min to max) of the width; a click calls [showList].
 */
@Composable
fun MinimalWidthColumn(
    columnRatioMap: List<Pair<Float, Float>>,
    startPadding: Dp,
    endPadding: Dp,
    items: @Composable () -> Unit,
    showList: () -> Unit,
) {
    Layout(items, Modifier.fillMaxWidth().clickable(onClick = showList).padding(start = startPadding, end = endPadding)) { measurables, constraints ->
        val width = constraints.maxWidth
        val placeables = measurables.mapIndexed { i, m ->
            val (min, max) = columnRatioMap.getOrNull(i) ?: (0f to 1f)
            m.measure(Constraints(minWidth = (width * min).toInt(), maxWidth = (width * max).toInt()))
        }
        val height = placeables.maxOfOrNull { it.height } ?: 0
        layout(width, height) {
            var x = 0
            placeables.forEach { it.placeRelative(x, (height - it.height) / 2); x += it.width }
        }
    }
}

enum class CalendarStyle { MONTH }

data class CalendarConfig(
    val monthSelection: Boolean,
    val yearSelection: Boolean,
    val boundary: ClosedRange<LocalDate>,
    val style: CalendarStyle,
    val disabledDates: List<LocalDate>,
)

sealed class CalendarSelection {
    /** Gets the chosen date, or null when the dialog is cancelled or a disabled date is chosen. */
    class Date(val onSelectDate: (LocalDate?) -> Unit) : CalendarSelection()
}

/** A date picker bounded by the config's range. */
class CalendarDialog(private val context: Context, private val config: CalendarConfig, private val selection: CalendarSelection) {
    fun show() {
        val onSelect = (selection as CalendarSelection.Date).onSelectDate
        val today = config.boundary.endInclusive
        DatePickerDialog(context, { _, year, month, day ->
            val date = LocalDate.of(year, month + 1, day)
            onSelect(date.takeUnless { it in config.disabledDates })
        }, today.year, today.monthValue - 1, today.dayOfMonth).apply {
            datePicker.minDate = config.boundary.start.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
            datePicker.maxDate = today.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
            setOnCancelListener { onSelect(null) }
        }.show()
    }
}

/** The mark on a clip tile chosen for deletion. */
@Composable
fun CheckBox() = Icon(Icons.Filled.CheckCircle, contentDescription = null, Modifier.size(iconMedium), tint = MaterialTheme.colors.primary)

/** The local clips card's reading of a device's storage state. */
object EvoStorageDeviceStatus {
    /** True only when the device has reported storage for its clips. */
    fun hasStorageConnectedState(storageConnected: Boolean?): Boolean = storageConnected == true
}

/** The date shown on the local clips card, e.g. 05/03/2024. */
fun getDateFormatter(): DateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.getDefault())
