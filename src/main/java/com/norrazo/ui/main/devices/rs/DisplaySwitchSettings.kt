/*
 * Renders the recorder's show-name and show-timestamp switches. Each switch appears only when its
 * control state is non-null, so a missing control hides that row. Each row reads its checked state
 * from its control object and sends toggles to the activity's display view model through its
 * change callback.
 */
package com.norrazo.ui.main.devices.rs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.SwitchControl
import com.norrazo.ui.compose.composable.SwitchSetting

class DisplaySwitchSettings(private val showNameSwitchControl: State<SwitchControl?>,
                            private val activity: DeviceSettingsRecorderCameraSettingsActivity,
                            private val showTimestampSwitchControl: State<SwitchControl?>): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        showNameSwitchControl.value?.let {
            // supported is fixed at true; the row's state comes entirely from the control object
            // passed in.
            SwitchSetting(
                supported = true,
                switchControl = it,
                title = stringResource(
                    id = R.string.device_settings_show_name),
                onCheckedChanged = DisplaySettingChanged(activity)
            )
        }
        showTimestampSwitchControl.value?.let {
            SwitchSetting(
                supported = true,
                switchControl = it,
                title = stringResource(
                    id = R.string.device_settings_show_timestamp),
                onCheckedChanged = DisplayTimestampChanged(activity)
            )
        }
    }
}
