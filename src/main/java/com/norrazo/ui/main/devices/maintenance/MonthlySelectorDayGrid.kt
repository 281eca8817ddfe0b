/*
 * Draws the month's day picker as an object that can stand in for a composable lambda. invoke
 * resolves the selected-day background colour, then hands daysInMonth to Grid with seven columns.
 * Grid calls back for each day, and MonthlySelectorDayGridCell wraps a MonthlySelectorDayCell in a
 * Box weighted as Grid asks. The selected day and onAction are passed down to every cell
 * unchanged.
 */
package com.norrazo.ui.main.devices.maintenance

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.Grid
import com.norrazo.ui.main.devices.maintenance.MaintenanceViewModel.Action

/**
 * dayOfMonth is passed on as a State rather than its value, so no read of it happens here; the
 * read is left to each cell.
 */
internal class MonthlySelectorDayGrid(
  private val daysInMonth: List<Int>,
  private val dayOfMonth: State<Int>,
  private val onAction: (Action) -> Unit,
  @Suppress("unused") private val dirty: Int
) : @Composable () -> Unit {
  /**
   * Each cell gets its day number and that number minus one, so day 1 is passed along with 0.
   */
  @Composable
  override fun invoke() {
    // Resolved once per composition here and shared by every cell, instead of being looked up
    // inside each cell.
    val selectedDayBg = colorResource(R.color.red_bg_light)
    // one column per weekday
    Grid(
      rows = daysInMonth,
      columnCount = 7,
      cellContent = { day, weight ->
        MonthlySelectorDayGridCell(
          weight = weight,
          day = day,
          dayOfMonth = dayOfMonth,
          selectedDayBg = selectedDayBg,
          onAction = onAction
        )
      }
    )
  }
}

/** One cell of a grid row, of the given weight: the day's cell, circled when it is the selected day. */
@Composable
private fun RowScope.MonthlySelectorDayGridCell(weight: Float, day: Int, dayOfMonth: State<Int>, selectedDayBg: Color, onAction: (Action) -> Unit) =
  Box(Modifier.weight(weight)) { MonthlySelectorDayCell(dayOfMonth, selectedDayBg, onAction).invoke(this, day, day - 1) }
