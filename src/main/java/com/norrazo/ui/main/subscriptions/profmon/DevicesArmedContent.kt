/*
 * Renders a titled column with one clickable card per device triple, and tapping any card opens
 * the device settings screen from the hosting activity. The triple's third value is passed on as
 * the armed flag. Every card takes its status colour from the same active mode.
 */
package com.norrazo.ui.main.subscriptions.profmon

import android.content.Intent
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.norrazo.network.models.devices.Device
import com.norrazo.repositories.Mode
import com.norrazo.ui.main.devices.DeviceSettingsActivity
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.compose.composable.Title

/**
 * Lists the devices with their status in the active mode; a missing status falls back to the device name.
 */
@Composable
internal fun AnimatedVisibilityScope.DevicesArmedContent(
    devicesArmedInCurrentMode: State<List<Triple<Device, String?, Boolean>>?>,
    activity: SubscriptionsProfmonSettingsActivity,
    activeMode: Mode
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Title(text = "Devices")
        ColumnSpacerMedium()

        // A null list renders only the title and spacer, and an empty list adds no cards either.
        // Reading value here makes this composable recompose when the state changes.
        devicesArmedInCurrentMode.value?.forEach { triple ->
            SwannCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // The hosting activity serves as both the intent's context and the
                        // launcher for the device settings screen.
                        activity.startActivity(Intent(activity, DeviceSettingsActivity::class.java))
                    },
                content = {
                    SubscriptionsProfmonDeviceCardContent(
                        selectedDevice = triple.first,
                        deviceModeStatus = triple.second ?: triple.first.name,
                        statusColour = activeMode.colorResource,
                        armedInCurrentMode = triple.third
                    )
                }
            )
            // A spacer follows each card, including the last one, so the gaps between cards stay
            // even.
            ColumnSpacerMedium()
        }
    }
}
