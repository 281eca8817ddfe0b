/*
 * Builds one dropdown item for each motion sensitivity step and labels it as a percent. Choosing
 * an item sends that value to the activity's view model and closes the dropdown.
 */
package com.norrazo.ui.main.devices

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.norrazo.capability.CapabilityRepository
import com.norrazo.ui.compose.composable.StepData

@Composable
fun ColumnScope.MotionSensitivityMenu(activity: DeviceSettingsChannelActivity, showDropdownDialog: MutableState<Boolean>){

    val steps: Iterable<StepData> = CapabilityRepository.getMotionSensitivitySteps(101)
    for (step in steps) {
        // Clears the same showDropdownDialog flag that opened the menu, so each pick both applies
        // the value and closes the menu.
        DropdownMenuItem(
                onClick = {
                    activity.viewModel.setMotionSensitivity(step.value)
                    showDropdownDialog.value = false
                }
        ) {
            Text(text = "${step.value}%")
        }
    }
}
