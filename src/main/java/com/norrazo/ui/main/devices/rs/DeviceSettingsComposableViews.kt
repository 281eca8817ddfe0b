/*
 * Renders a device's channel picker that switches between a list of channels and the caller's
 * content for one chosen channel. SelectChannelView observes the view model's selectedChannel:
 * while it is null the expandable list is shown, and once a channel is set the list collapses and
 * content fades in. The header card and the back handler both drive that state through the view
 * model, with setSelectedChannel(null) reopening the list and backPressed handling the unselected
 * case. The two private helpers resolve the label and drawable for a channel, reading TUTK channel
 * info where the device type needs it.
 */
package com.norrazo.ui.main.devices.rs

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.network.models.devices.Channel
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.tutk.ChannelInfoResponse
import com.norrazo.raysharp.RaySharpRepository
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.compose.ColourHelper
import com.norrazo.ui.compose.findActivity
import com.norrazo.ui.compose.iconMedium
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.ExpandAnimatedVisibility
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.FillRow
import com.norrazo.ui.compose.composable.RowSpacerMedium
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.main.devices.rs.viewmodels.DeviceSettingsSelectChannelViewModel
import com.norrazo.utilities.DeviceTypes
import timber.log.Timber

/**
 * Wraps content behind a channel choice for the given device. requireOnlineChannel greys out and
 * disables channels that the matching repository reports offline, while onUnselect and
 * onBackPressed, when given, replace the default header-tap and back behaviour entirely.
 */
@Composable
fun SelectChannelView(
    device: Device?,
    viewModel: DeviceSettingsSelectChannelViewModel,
    requireOnlineChannel: Boolean,
    onUnselect: (() -> Unit)? = null,
    onBackPressed: (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    val context = LocalContext.current
    val selectedChannel by viewModel.selectedChannel.observeAsState()
    // Show the select channel view if no channel is selected
    val showSelectChannelView = selectedChannel == null
    Timber.d("Select channel view is visible: $showSelectChannelView")

    // Always enabled, so system back is consumed here and never reaches the default handling
    // unless this lambda finishes the activity.
    BackHandler(
        enabled = true
    ) {
        if (onBackPressed != null) {
            onBackPressed.invoke()
        } else {
            // With no channel to go back to (a device without channels), back leaves the screen.
            if (selectedChannel == null && (viewModel.temporarySelectedChannel ?: device?.channels?.firstOrNull()) != null) {
                viewModel.backPressed()
            } else {
                context.findActivity()?.finish()
            }
        }
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Channel name card either to show the currently selected channel or the option to select one
        SwannCard(
            modifier = Modifier
                .padding(
                    horizontal = paddingMedium
                )
                .clickable {
                    // A non-null onUnselect returns Unit, so the elvis branch is skipped; only
                    // when onUnselect is null does the default run, which calls backPressed if
                    // nothing is selected and otherwise clears the selection to reopen the list.
                    onUnselect?.invoke() ?: if (selectedChannel == null) {
                        viewModel.backPressed()
                    } else {
                        viewModel.setSelectedChannel(null)
                    }
                }
        ) {
            Row(
                modifier = Modifier.padding(paddingLarge),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Until a channel is confirmed, the header falls back to temporarySelectedChannel
                // for both image and label, and shows the select string when both are null.
                Image(
                    painter = painterResource(
                        id = getChannelImage(device, selectedChannel?.number ?: viewModel.temporarySelectedChannel?.number)
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(iconMedium)
                )
                RowSpacerMedium()
                Text(getChannelName(selectedChannel ?: viewModel.temporarySelectedChannel))
                FillRow()

                // Collapse icon while the list is open, expand icon while content is shown.
                Icon(
                    painter = painterResource(
                        if (showSelectChannelView) {
                            R.drawable.ic_collapse
                        } else {
                            R.drawable.ic_expand
                        }
                    ),
                    contentDescription = null
                )
            }
        }
        ColumnSpacerLarge()

        // Show the select channel view if no channel is selected
        ExpandAnimatedVisibility(showSelectChannelView) {
            Column(
                modifier = Modifier
                    .padding(horizontal = paddingMedium)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text("Select a camera")
                ColumnSpacerMedium()
                // Except for RS_DVR, a channel is listed only if the observed TUTK channel info
                // has an entry whose zero-based channel plus one equals channel.number, so info
                // channel 0 matches Camera 1; until that info arrives no such channel is listed.
                device?.channels?.forEach { channel ->
                    // If a device is TUTK then show Channels that are in the observed ChannelInfo
                    if (device?.type != DeviceTypes.RS_DVR && TUTKRepository.getChannelInfoLiveData(device)?.observeAsState()?.value?.channels?.firstOrNull { it.channel?.plus(1) == channel.number } == null) return@forEach
                    // TUTK devices are queried with the zero-based index, so Camera 2 checks index
                    // 1, and a null deviceId or number yields false; RS_DVR passes deviceId and
                    // the one-based number straight to RaySharpRepository.
                    val isEnabled = if (requireOnlineChannel) {
                        if (device?.type != DeviceTypes.RS_DVR) {
                            device?.deviceId?.let { deviceId -> (channel.number?.minus(1))?.let { TUTKRepository.isChannelOnline(deviceId, it) } } == true
                        } else {
                            RaySharpRepository.isChannelOnline(device?.deviceId, channel.number)
                        }
                    } else {
                        true
                    }
                    Timber.d("Channel ${channel.number} is enabled: $isEnabled")
                    // Disabled cards get a bare Modifier, so tapping an offline channel does
                    // nothing.
                    SwannCard(
                        modifier = if (isEnabled) {
                            Modifier.clickable {
                                viewModel.setSelectedChannel(channel)
                            }
                        } else {
                            Modifier
                        }
                    ) {
                        Row(
                            modifier = Modifier.padding(paddingMedium),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(id = getChannelImage(device, channel.number)),
                                contentDescription = null,
                                modifier = Modifier.size(iconMedium)
                            )
                            RowSpacerMedium()
                            Text(
                                getChannelName(channel), color = if (isEnabled) {
                                    MaterialTheme.colors.secondaryVariant
                                } else {
                                    ColourHelper.getDisabledColour()
                                }
                            )
                            FillRow()
                            // The radio icon is always drawn; only its tint marks the channel
                            // equal to temporarySelectedChannel, with others coloured by their
                            // enabled state.
                            Icon(
                                painter = painterResource(R.drawable.ic_radio_checked),
                                contentDescription = null,
                                tint = if (viewModel.temporarySelectedChannel == channel) {
                                    MaterialTheme.colors.primary
                                } else {
                                    if (isEnabled) {
                                        MaterialTheme.colors.secondaryVariant
                                    } else {
                                        ColourHelper.getDisabledColour()
                                    }
                                }
                            )
                        }
                    }
                    ColumnSpacerMedium()
                }
            }
        }
        Timber.d("About to show content? ${!showSelectChannelView}")

        // Show the content if a channel is selected
        FadeAnimatedVisibility(!showSelectChannelView) {
            content()
        }
    }
}

/**
 * Returns the select string for null, the channel's name when it is not blank, and otherwise a
 * number-based label, so channel 3 with a blank name reads Camera 3.
 */
@Composable
private fun getChannelName(channel: Channel?): String {
    return when {
        channel == null -> stringResource(R.string.select)
        !channel.name.isNullOrBlank() -> channel.name ?: ""
        else -> "Camera ${channel?.number}"
    }
}
/**
 * Returns the drawable id from DeviceTypes.getChannelPhoto for the device type and a model.
 * Channel info is observed on every call, whatever the device type.
 */
@Composable
private fun getChannelImage(device: Device?, channelNumber: Int?): Int {
    val channelInfoLiveData: ChannelInfoResponse? = TUTKRepository.getChannelInfoLiveData(device)?.observeAsState()?.value

    // For LS_DVR and LONGSE_DVR the model comes from the channel-info entry whose zero-based
    // channel plus one matches channelNumber, and is null if no entry matches; every other type
    // uses the device's own model.
    val deviceModel = if ((device?.type == DeviceTypes.LS_DVR) || (device?.type == DeviceTypes.LONGSE_DVR)) {
        channelInfoLiveData?.channels?.firstOrNull { it.channel?.plus(1) == channelNumber }?.channelInfo?.model
    }
    else device?.model

    return DeviceTypes.getChannelPhoto(device?.type, deviceModel)
}
