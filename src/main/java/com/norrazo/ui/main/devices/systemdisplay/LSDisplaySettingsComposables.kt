/*
 * Shows the on-screen display settings card for a system display view model. On first composition
 * it asks the model to fetch the settings. It then shows a progress indicator, a failure message
 * or the settings view, according to the model's API state. The settings view observes the model's
 * show-logo switch control and sends each toggle back through setShowLogo. Full-screen loading and
 * error lambdas are also defined here.
 */
package com.norrazo.ui.main.devices.systemdisplay

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.network.ApiState
import com.norrazo.ui.compose.composable.Body
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.Failure
import com.norrazo.ui.compose.composable.FullScreenError
import com.norrazo.ui.compose.composable.FullScreenLoading
import com.norrazo.ui.compose.composable.MediumCenterProgress
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.compose.composable.SwitchSetting
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.findActivity
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium

private val lsLoadingContent: @Composable () -> Unit = {
    FullScreenLoading(stringResource(R.string.common_loading))
}

private val lsBackContent: @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.common_back)) }

/**
 * Full-screen error with a back button; tapping it finishes the activity found from the current
 * context, and does nothing when findActivity returns null.
 */
private val lsErrorContent: @Composable () -> Unit = {
    val ctx = LocalContext.current
    FullScreenError(
        message = stringResource(R.string.msg_update_settings_fail),
    ) {
        Button(
            onClick = { ctx.findActivity()?.finish() },
            content = lsBackContent,
        )
    }
}

@Composable
fun LSSystemSettings(systemViewModel : SystemDisplayViewModel) {

    // observeAsState holds null until the LiveData has a value, so during that time none of the
    // three visibility blocks below is shown.
    val state = systemViewModel.apiState.observeAsState()

    // Keyed on Unit, so the fetch runs once when this enters composition, not on each
    // recomposition; it runs again only if the composable leaves and re-enters composition.
    LaunchedEffect(Unit) {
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
            // The three blocks exclude each other: only the one matching the current state is
            // visible, and each fades in or out when the state changes.
            FadeAnimatedVisibility(state.value == ApiState.LOADING) {
                MediumCenterProgress()
            }

            FadeAnimatedVisibility(state.value == ApiState.ERROR) {
                Failure(modifier = Modifier.padding(paddingMedium))
            }

            FadeAnimatedVisibility(state.value == ApiState.SUCCESS) {
                LSSystemSettingsView(systemViewModel)
            }
        }

        ColumnSpacerMedium()

        Body(text = stringResource(R.string.common_changes_will_apply_momentarily))
    }
}

@Composable
private fun LSSystemSettingsView(model: SystemDisplayViewModel) {
    val showLogoSwitchControl = model.showLogoSwitchControl.observeAsState()

    Column(
        modifier = Modifier.padding(paddingMedium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The switch appears only once the control has a value; each toggle passes the new checked
        // value to setShowLogo.
        showLogoSwitchControl.value?.let {
            SwitchSetting(
                supported = true,
                title = stringResource(id = R.string.device_settings_show_watermark),
                switchControl = it,
                onCheckedChanged = { isChecked ->
                    model.setShowLogo(isChecked)
                }
            )
        }
    }
}
