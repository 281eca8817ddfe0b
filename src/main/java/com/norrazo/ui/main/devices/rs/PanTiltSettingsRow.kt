/*
 * Renders the pan-tilt settings row with a title and a description. A tap builds an explicit
 * Intent for PanTiltSettingsActivity that carries the device and the selected channel's number,
 * then starts it from the owning activity.
 */
package com.norrazo.ui.main.devices.rs

import android.content.Context
import android.content.Intent
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.network.models.devices.Channel
import com.norrazo.ui.compose.composable.SettingsInformation
import com.norrazo.ui.main.devices.PanTiltSettingsActivity

internal class PanTiltSettingsRow(
    private val activity: DeviceSettingsRecorderCameraSettingsActivity,
    private val context: Context,
    private val selectedChannel: Channel?,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(visibilityScope: AnimatedVisibilityScope) {
        SettingsInformation(
            iconResId = R.drawable.ic_pan_tilt_control,
            title = stringResource(R.string.title_pan_tilt_settings),
            description = stringResource(R.string.pan_tilt_settings_description),
            clickable = {
                Intent(
                    context,
                    PanTiltSettingsActivity::class.java
                ).also {
                    // The extra keys are plain strings, so the receiving activity has to read
                    // exactly "device_extra" and "channel_number_extra".
                    it.putExtra("device_extra", activity.device)
                    // selectedChannel may be null, and then the channel number put here is null
                    // too.
                    it.putExtra("channel_number_extra", selectedChannel?.number)
                    activity.startActivity(it)
                }
            },
        )
    }
}
