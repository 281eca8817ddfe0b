/*
 * Composables for the recorder channel settings screen that hold no state of their own: values,
 * State and MutableState holders come from the caller, or are read back from the activity. Actions
 * also go through the activity: retry calls getRSConfig, each channel row is drawn by the
 * activity's ChannelView, and picking a camera model hides the sheet before launching pairing with
 * the activity's selected channel.
 */
package com.norrazo.ui.main.devices

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.rs.RSChannelConfigWirelessCamera
import com.norrazo.network.models.rs.RSWirelessCamera
import com.norrazo.ui.compose.composable.FullScreenError
import com.norrazo.ui.compose.composable.FullScreenLoading
import com.norrazo.ui.compose.composable.LoadingProgressText
import com.norrazo.ui.compose.composable.RowSpacerMedium
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.iconLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.paddingSmall
import com.norrazo.ui.main.devices.rs.MR4KCameraModel
import com.norrazo.utilities.DeviceTypes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The parts of the channel settings screen (DeviceSettingsChannelSettingsActivity) that it calls by
 * these names: the recorder's error and channel list, a channel's battery and signal, and the
 * MR4K camera model sheet.
 */

/** Shown when the recorder's channel config could not be loaded; retry fetches it again. */
@Composable
internal fun rsChannelSettingsContent(device: Device?, activity: DeviceSettingsChannelSettingsActivity) {
    // The error text names the product from the device's type and model; both are null when device
    // is null.
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        FullScreenError(
            text = stringResource(R.string.connectivity_error, DeviceTypes.getProdName(device?.type, device?.model))
        )
        // Retry only calls the activity; this composable does not track whether a fetch is in
        // progress.
        Button(onClick = { activity.getRSConfig() }) {
            Text(stringResource(R.string.common_retry))
        }
    }
}

@Composable
internal fun rsChannelSettingsLoadingContent() = FullScreenLoading(stringResource(R.string.common_loading))

@Composable
internal fun rsPairingLoading() = LoadingProgressText(message = stringResource(R.string.pair_rs_dvr_channel_unpairing))

/** One row per channel of the recorder, each with its pair state and config. */
@Composable
internal fun rsChannelSettingsExpanded(
    device: Device?,
    activity: DeviceSettingsChannelSettingsActivity,
    channelConfig: State<RSChannelConfigWirelessCamera?>?,
    mr4kSheetHelper: MutableState<Boolean>
) {
    // Scrolls as a whole, so every channel row is composed at once rather than lazily.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(paddingMedium)
    ) {
        // No rows at all when the device or its channel list is null; channelConfig and the sheet
        // flag are shared by every row.
        device?.channels?.forEach { channel ->
            activity.ChannelView(channel, channelConfig, mr4kSheetHelper)
        }
    }
}

@Composable
internal fun channelInfoContent(batteryPercentage: Int?, channelSignal: Int?) {
    // Wraps the shared battery and signal content in a vertically centred row; either value may be
    // null.
    Row(verticalAlignment = Alignment.CenterVertically) {
        BatterySignalContent(battery = batteryPercentage, channelSignal = channelSignal)
    }
}

/** A paired recorder channel's battery and Wi-Fi signal ("--" or a missing signal shows none). */
@Composable
internal fun channelViewCard(channelConfig: RSWirelessCamera?) {
    Row(
        modifier = Modifier.padding(paddingMedium),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // wifiStrength arrives as text and is parsed here, so "-75" becomes -75; a null config
        // nulls both values.
        BatterySignalContent(battery = channelConfig?.battery, channelSignal = channelConfig?.wifiStrength?.toIntOrNull())
    }
}

/**
 * The camera models this recorder takes; picking one closes the sheet and opens pairing for the
 * selected channel with that model.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun mr4kBottomSheetContent(
    models: List<MR4KCameraModel>,
    coroutineScope: CoroutineScope,
    sheetState: SheetState,
    onDismiss: () -> Unit,
    activity: DeviceSettingsChannelSettingsActivity
) {
    Column(modifier = Modifier.padding(paddingMedium)) {
        // One clickable, full-width row per model, in list order.
        models.forEach { model ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // Pairing waits until the hide animation ends: invokeOnCompletion runs
                        // after the launched job finishes, even when it is cancelled.
                        coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
                            // Runs the caller's dismiss handler before the pair screen is
                            // launched.
                            onDismiss()
                            // The channel is read from the view model at click time, not captured
                            // when the sheet was drawn; the model goes over as its title resource
                            // id.
                            activity.launchPairActivity(
                                activity,
                                activity.device,
                                activity.viewModel.selectedChannel().value,
                                model.titleResource
                            )
                        }
                    }
                    .padding(vertical = paddingSmall),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // No content description, so accessibility skips the icon and the title beside it
                // carries the name.
                Image(painterResource(model.icon), null, Modifier.size(iconLarge))
                RowSpacerMedium()
                Title(stringResource(model.titleResource))
            }
        }
    }
}
