/*
 * Draws one day cell of the monthly picker: a square box with the day number, with a filled circle
 * behind it when the number equals the dayOfMonth state. Tapping sends SetDayOfMonth with that
 * number through onAction. The highlight changes only when dayOfMonth itself is updated.
 */
package com.norrazo.ui.main.devices.maintenance

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color

@Suppress("FunctionName")
internal class MonthlySelectorDayCell(
    private val dayOfMonth: State<Int?>,
    private val red: Color,
    private val onAction: (MaintenanceViewModel.Action) -> Unit
) : @Composable (
    BoxScope,
    @ParameterName(name = "item") Int,
    @ParameterName(name = "index") Int,
) -> Unit {
    @Composable
    override fun invoke(scope: BoxScope, item: Int, index: Int) {
        scope.apply {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(ratio = 1f)
                    .drawBehind {
                        // Highlight the currently selected day
                        if (dayOfMonth.value == item) {
                            // drawCircle's default radius is half the smaller side and its centre
                            // is the middle, so the circle fills the square cell. For example, 15
                            // is circled only while the state holds 15, and null circles none.
                            drawCircle(red)
                        }
                    }
                    .clickable { onAction(MaintenanceViewModel.Action.SetDayOfMonth(item)) },
                contentAlignment = Alignment.Center
            ) {
                Text(text = item.toString())
            }
        }
    }
}
