/*
 * Renders a dropdown menu with one item per step, inside a column; each item gets its click
 * handler from the activity, its step and the shared dropdown visibility state, and its content
 * from the step alone.
 */
package com.norrazo.ui.main.devices

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.norrazo.ui.compose.composable.StepData

class DeviceSettingsRecorderAlarmStepsMenu(private val steps: List<StepData>,
                                            private val activity: DeviceSettingsRecorderAlarmActivity,
                                            private val showMotionSensitivityDropDown : MutableState<Boolean>){

    @Composable
    fun ColumnScope.Content(){
        // Items appear in list order, and an empty step list yields a menu with no items.
        steps.forEach { step ->
            DropdownMenuItem(
                onClick = motionSensitivityStepClick(activity,step,showMotionSensitivityDropDown),
                content = motionSensitivityStepContent(step)
            )
        }
    }
}
