/*
 * Shows the on-screen display settings card for a given device. On first composition it hands the
 * device to the view model and asks it to fetch the settings. It then shows a linear progress bar,
 * a could-not-get-info message or the settings view, according to the model's API state. The
 * settings view needs the model to be a DeviceSettingsRSSystemViewModel. It observes two of that
 * model's controls, a date-time step control and a show-logo switch, rendering each only when it
 * has a value and sending changes back to the model.
 */
package com.norrazo.ui.main.devices.systemdisplay

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.network.ApiState
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.compose.composable.Body
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.FullScreenError
import com.norrazo.ui.compose.composable.FullScreenLoading
import com.norrazo.ui.compose.composable.StepControl
import com.norrazo.ui.compose.composable.StepSetting
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.compose.composable.SwitchControl
import com.norrazo.ui.compose.composable.SwitchSetting
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.findActivity
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.main.devices.rs.viewmodels.DeviceSettingsRSSystemViewModel

private val rsLoadingContent: @Composable () -> Unit = {
    FullScreenLoading(stringResource(R.string.common_loading))
}

private val rsBackContent: @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.common_back)) }

/**
 * The back button finishes the activity found from the current context; the ?. call skips finish
 * when none is found.
 */
private val rsErrorContent: @Composable () -> Unit = {
    val ctx = LocalContext.current
    FullScreenError(
        message = stringResource(R.string.msg_update_settings_fail),
    ) {
        Button(
            onClick = { ctx.findActivity()?.finish() },
            content = rsBackContent,
        )
    }
}

@Composable
fun RSSystemSettings(device: Device?, systemViewModel: SystemDisplayViewModel) {
    // Delegated with by, so apiState reads the current value directly and is null until the
    // LiveData emits.
    val apiState by systemViewModel.apiState.observeAsState()

    // Runs once per entry into composition. Both calls run in order in one coroutine, so setDevice
    // returns before getSystemSettings starts. A later change of device does not restart this
    // block, because the key is Unit.
    LaunchedEffect(Unit) {
        systemViewModel.setDevice(device)
        systemViewModel.getSystemSettings()
    }

    Column(
        modifier = Modifier.padding(horizontal = paddingLarge),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Title(text = stringResource(id = R.string.on_screen_display_information))

        ColumnSpacerMedium()

        SwannCard {
            FadeAnimatedVisibility(
                isVisible = apiState == ApiState.LOADING
            ) {
                LinearProgressIndicator(
                    modifier = Modifier.fillMaxWidth()
                )
            }

            FadeAnimatedVisibility(
                isVisible = apiState == ApiState.ERROR
            ) {
                Body(
                    text = stringResource(R.string.couldnt_get_device_info),
                )
            }

            FadeAnimatedVisibility(
                isVisible = apiState == ApiState.SUCCESS
            ) {
                // The cast throws ClassCastException if the model passed in is not a
                // DeviceSettingsRSSystemViewModel; it is reached only once the state is SUCCESS.
                RSSystemSettingsView(systemViewModel as DeviceSettingsRSSystemViewModel)

            }
        }

        ColumnSpacerMedium()

        Body(text = stringResource(id = R.string.common_changes_will_apply_momentarily))
    }
}


@Composable
internal fun RSSystemSettingsView(model: DeviceSettingsRSSystemViewModel) {
    val showLogo by model.showLogoSwitchControl.observeAsState()
    val dateTimeStep by model.dateTimeStepControl.observeAsState()

    Column(
        modifier = Modifier.padding(paddingMedium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Values read through a delegate cannot be smart-cast, so !! repeats the null check below.
        if (dateTimeStep != null) {
            StepSetting(
                supported = true,
                stepControl = dateTimeStep!!,
                title = stringResource(id = R.string.timestamp_format),
                onStepSelected = {
                    model.setDateTimeFormat()
                }
            )

            // The divider is drawn only when both controls are present. For example, a step
            // control with a null logo control gives the step row alone, with no divider.
            if (showLogo != null) {
                Divider(modifier = Modifier.padding(paddingMedium))
            }
        }

        // Passes the new checked value straight to setShowLogo through a method reference.
        if (showLogo != null) {
            SwitchSetting(
                supported = true,
                switchControl = showLogo!!,
                title = stringResource(id = R.string.device_settings_show_logo),
                onCheckedChanged = model::setShowLogo
            )
        }
    }
}
