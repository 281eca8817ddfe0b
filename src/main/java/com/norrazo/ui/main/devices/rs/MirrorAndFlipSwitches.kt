/*
 * Draws up to two switch settings, mirror and then flip, each only when its state holds a non-null
 * control. Toggling either one makes the activity's display view model apply the display settings.
 */
package com.norrazo.ui.main.devices.rs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.SwitchControl
import com.norrazo.ui.compose.composable.SwitchSetting

internal class MirrorAndFlipSwitches(
    private val mirrorSwitchControl: State<SwitchControl?>,
    private val activity: DeviceSettingsRecorderCameraSettingsActivity,
    private val flipSwitchControl: State<SwitchControl?>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {

        // Reading value inside the composable subscribes to the state, so the switch appears or
        // disappears when its control is set or cleared.
        mirrorSwitchControl.value?.also {
            SwitchSetting(
                supported = true,
                switchControl = it,
                title = stringResource(R.string.devices_media_title_image_mirror),
            ) { activity.displayViewModel.setDisplaySetting() }
        }
        // Shares the mirror switch's callback, so setDisplaySetting is not told which switch
        // changed.
        flipSwitchControl.value?.also {
            SwitchSetting(
                supported = true,
                switchControl = it,
                title = stringResource(R.string.devices_media_title_image_flip),
            ) { activity.displayViewModel.setDisplaySetting() }
        }
    }
}
