/*
 * Renders one device-status row inside an animated settings section. It reads the connection state
 * once and shows that state's name. A progress indicator appears while the device is connecting or
 * waking. A refresh action that reconnects the device is offered only when the device is
 * disconnected.
 */
package com.norrazo.ui.main.devices

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.tutk.ConnectionState
import com.norrazo.tutk.ConnectionStateHelper
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.SettingsInformation

@Composable
internal fun AnimatedVisibilityScope.AdditionalSettingsContent(
    connectionState: State<ConnectionState?>?,
    activity: AdvancedSettingsActivity
) {
    // Reading the value during composition makes this row recompose when the state changes. A null
    // holder or null value matches none of the checks below, so neither progress nor an action is
    // shown.
    val state = connectionState?.value
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SettingsInformation(
            icon = R.drawable.ic_cable,
            informationTitle = R.string.devices_info_overview_device_status,
            informationValue = stringResource(
                ConnectionStateHelper.getConnectionStateName(
                    state
                )
            ),
            showProgress = state == ConnectionState.Connecting || state == ConnectionState.Waking,
            imageResourceAction = R.drawable.ic_refresh,
            action = if (state == ConnectionState.Disconnected) ReconnectDeviceAction(activity) else null
        )
        ColumnSpacerLarge()
    }
}
