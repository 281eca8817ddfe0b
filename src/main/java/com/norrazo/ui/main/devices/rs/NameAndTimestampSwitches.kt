/*
 * Shows the show-name and show-timestamp switches in that order, skipping whichever control state
 * is still null. Any toggle calls the display view model's setDisplaySetting with no arguments.
 */
package com.norrazo.ui.main.devices.rs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.SwitchControl
import com.norrazo.ui.compose.composable.SwitchSetting

internal class NameAndTimestampSwitches(
    private val showNameSwitchControl: State<SwitchControl?>,
    private val activity: DeviceSettingsRecorderCameraSettingsActivity,
    private val showTimestampSwitchControl: State<SwitchControl?>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {

        // A null control hides this row entirely instead of showing a disabled switch.
        showNameSwitchControl.value?.also {
            SwitchSetting(
                supported = true,
                switchControl = it,
                title = stringResource(R.string.device_settings_show_name),
            ) { activity.displayViewModel.setDisplaySetting() }
        }
        // Both switches pass supported = true and share one callback, so the view model is not
        // told which switch changed.
        showTimestampSwitchControl.value?.also {
            SwitchSetting(
                supported = true,
                switchControl = it,
                title = stringResource(R.string.device_settings_show_timestamp),
            ) { activity.displayViewModel.setDisplaySetting() }
        }
    }
}
