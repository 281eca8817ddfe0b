/*
 * Renders the device status row inside an animated visibility block. It reads the current
 * ConnectionState each time it composes and maps it to a localized label through
 * ConnectionStateHelper. It passes flags and an action that depend on that state to
 * SettingsInformation, then adds a large spacer.
 */
package com.norrazo.ui.main.devices

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource

import com.norrazo.R
import com.norrazo.tutk.ConnectionState
import com.norrazo.tutk.ConnectionStateHelper
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.SettingsInformation

/**
 * The activity is passed to ReconnectAction, which reads the current device only when the action
 * runs.
 */
class ConnectionStatusContent(
    private val connectionState: State<ConnectionState?>?,
    private val activity: SystemSettingsActivity
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // apply also runs on a null receiver, so the row still renders when there is no state.
            // In that case every comparison is false, so there is no busy flag and no action.
            connectionState?.value.apply {
                // Shows progress while connecting or waking; offers reconnect only when disconnected
                SettingsInformation(
                    R.drawable.ic_cable,
                    R.string.devices_info_overview_device_status,
                    stringResource(ConnectionStateHelper.getConnectionStateName(this)),
                    this == ConnectionState.Connecting || this == ConnectionState.Waking,
                    imageResourceAction = R.drawable.ic_refresh,
                    action = if (this == ConnectionState.Disconnected) ReconnectAction(activity) else null,
                )
                ColumnSpacerLarge()
            }
        }
    }
}
