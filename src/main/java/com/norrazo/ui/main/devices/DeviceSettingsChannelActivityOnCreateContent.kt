/*
 * Lays out the channel settings screen as a full-size column pinned to the top and start, with an
 * app bar titled from the channel settings string and the activity's own Channel composable
 * beneath it.
 */
package com.norrazo.ui.main.devices

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.AppBar

internal class DeviceSettingsChannelActivityOnCreateContent(
    private val activity: DeviceSettingsChannelActivity,
) {


    @Composable
    fun Content() {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AppBar(
                stringResource(R.string.device_settings_channel)
            )
            // The channel body is drawn by the activity itself, so this class supplies only the
            // column and the title bar.
            activity.Channel()
        }
    }
}
