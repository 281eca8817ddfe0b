/*
 * Builds one dropdown item per day of week, in the enum's declaration order. Clicking an item
 * passes that day and the shared expanded state to onDayOfWeekClick.
 */
package com.norrazo.ui.main.devices.maintenance

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

private class DayOfWeekMenuContent(
    val onAction: (MaintenanceViewModel.Action) -> Unit,
    val weeklyPopupExpanded: MutableState<Boolean>
) {

    @Composable
    fun ColumnScope.Content() {
        for (dayOfWeek in MaintenanceViewModel.DayOfWeek.entries) {
            DropdownMenuItem(onClick = {
                onAction.onDayOfWeekClick(
                    dayOfWeek,
                    weeklyPopupExpanded
                )
            }) {
                // Each label comes from the day's string resource, so the text follows the current
                // configuration's locale.
                Text(text = stringResource(id = dayOfWeek.resource))
            }
        }
    }

}
