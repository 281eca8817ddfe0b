/*
 * Renders the firmware-update panel for one channel of a recorder, showing one of three exclusive
 * states derived from view-model data: update offered, update in progress, or update finished.
 * When composed for a given device and channel, it hands the device to the view model and asks it
 * to check channel firmware availability. From then on it only observes the availability, progress
 * and battery streams. The update button starts the upgrade through the view model, whose success
 * and error callbacks report the outcome with toasts and, on success, refresh device details from
 * the repository.
 */
package com.norrazo.ui.main.devices.updates

import android.widget.Toast
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Button
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.network.services.UpgradeException
import com.norrazo.raysharp.RaySharpApi
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.ColumnSpacerSmall
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.paddingExtraLarge
import com.norrazo.ui.compose.textSmall
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.devices.UpdateStateContainer
import com.norrazo.utilities.DeviceTypes
import timber.log.Timber

/**
 * Battery percentage below which the update button is disabled and a low-battery note is shown;
 * for example, 39 disables the button and 40 allows the update.
 */
private const val MIN_CHANNEL_FW_UPDATE_BATTERY = 40

@Composable
fun ChannelUpdateView(
    device: Device?,
    channelNumber: Int?,
    viewModel: ChannelUpdateViewModel
) {
    val isRSDVR = DeviceTypes.isRSDVR(device?.type)
    val rsDvrSupportSettings = RaySharpApi.supportSettings(device)
    val isLSDVR = DeviceTypes.isLSDVR(device?.type)

    // RS DVRs need settings support; other devices must be LS DVRs
    if (isRSDVR) {
        if (!rsDvrSupportSettings) {
            // Returning early composes nothing, so unsupported devices never register the effect
            // or any of the observers below.
            return
        }
    } else if (!isLSDVR) {
        return
    }

    // Keyed on device and channel, so the device hand-off and availability check rerun only when
    // either changes, not on every recomposition.
    LaunchedEffect(device, channelNumber) {
        viewModel.setDevice(device)
        Timber.d("About to check device availability")
        viewModel.checkIpcFwAvailability(channelNumber)
    }

    // Starts as false, so nothing is offered until the view model reports an available update.
    val availableUpdate by viewModel.getIpcFWUpdateAvailable(channelNumber).observeAsState(false)
    // Starts at -1, meaning no upgrade is running; 0 to 99 counts as in progress and exactly 100
    // as finished. A value above 100 would show none of the three panels.
    val fwUpdateProgress by viewModel.getFwUpgradeProgress(channelNumber).observeAsState(-1)
    val devId = device?.deviceId
    // Remembered per device id and channel, so recompositions keep observing the same LiveData
    // instead of requesting a new one each time. The value stays null until the first emission.
    val batteryPercent by remember(devId, channelNumber) { viewModel.getChannelBatteryPercentage(device, channelNumber) }.observeAsState()


    val isInProgress = fwUpdateProgress >= 0 && fwUpdateProgress < 100
    val isFinished = fwUpdateProgress == 100

    // The offer disappears as soon as any progress value from 0 to 100 arrives, even if the update
    // is still reported as available.
    UpdateStateContainer(availableUpdate && !isInProgress && !isFinished) {
        // An unknown (null) battery level counts as not low, so the button stays enabled until a
        // reading below the threshold arrives.
        val lowBatteryWarning = batteryPercent?.let { it < MIN_CHANNEL_FW_UPDATE_BATTERY } ?: false
        Title(
            text = stringResource(R.string.firmware_update_available),
            textAlign = TextAlign.Center
        )
        Text(
            text = stringResource(R.string.firmware_update_available_message),
            textAlign = TextAlign.Center
        )
        ColumnSpacerMedium()
        val context = LocalContext.current
        Button(
            modifier = Modifier.fillMaxWidth(0.5f),
            contentPadding = PaddingValues(horizontal = paddingExtraLarge),
            onClick = {
                Toast.makeText(
                    context,
                    R.string.notification_device_updating_msg_start,
                    Toast.LENGTH_LONG
                ).show()
                viewModel.upgradeFW(
                    channelNumber,
                    { isSuccessful ->
                        if (isSuccessful) {
                            // The refresh runs only for a non-null device; it neither uses that
                            // device nor waits on its empty callback before the toast is shown.
                            device?.let {
                                MainRepository.fetchDeviceDetails {}
                            }
                            Toast.makeText(
                                context,
                                R.string.device_settings_channel_fw_update_finish_title,
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            Toast.makeText(
                                context,
                                R.string.notification_device_updating_msg_failed,
                                Toast.LENGTH_LONG
                            )
                                .show()
                        }
                    },
                    { e ->
                        if (e is UpgradeException) {
                            // A null error code is treated as -4, and any code outside -1 to -6
                            // falls back to the error 3 message; for example, -7 shows
                            // channel_ota_update_error_3.
                            Toast.makeText(
                                context,
                                when (e.errorCode ?: -4) {
                                    -1 -> R.string.channel_ota_update_error_1
                                    -2 -> R.string.channel_ota_update_error_2
                                    -3 -> R.string.channel_ota_update_error_3
                                    -4 -> R.string.channel_ota_update_error_4
                                    -5 -> R.string.channel_ota_update_error_5
                                    -6 -> R.string.channel_ota_update_error_6
                                    else -> R.string.channel_ota_update_error_3
                                }, Toast.LENGTH_LONG
                            ).show()
                        } else {
                            // Failures that are not UpgradeException show the same generic message
                            // as an unsuccessful completion.
                            Toast.makeText(
                                context,
                                R.string.notification_device_updating_msg_failed,
                                Toast.LENGTH_LONG
                            )
                                .show()
                        }
                    }
                )
            },
            enabled = !lowBatteryWarning
        ) {
        }
        if (lowBatteryWarning) {
            ColumnSpacerSmall()
            Text(
                text = stringResource(R.string.channel_ota_update_battery_low),
                color = MaterialTheme.colors.error, textAlign = TextAlign.Center,
                fontSize = textSmall
            )
        }
        ColumnSpacerMedium()
    }
    // With progress 42, the title reads the start message followed by " 42%" and the bar is filled
    // to 0.42.
    UpdateStateContainer(isInProgress) {
        Title(
            text = "${stringResource(R.string.notification_device_updating_msg_start)} ${fwUpdateProgress.toString()}%",
            textAlign = TextAlign.Center
        )
        ColumnSpacerSmall()
        LinearProgressIndicator(
            progress = fwUpdateProgress.toFloat() / 100,
            modifier = Modifier.fillMaxWidth()
        )
        ColumnSpacerSmall()
        Text(
            text = stringResource(R.string.firmware_update_in_progress_note),
            textAlign = TextAlign.Center,
            fontSize = textSmall
        )
        ColumnSpacerMedium()
    }
    UpdateStateContainer(isFinished) {
        Title(
            text = stringResource(R.string.device_settings_channel_fw_update_finish_title),
            textAlign = TextAlign.Center
        )
        ColumnSpacerMedium()
        Text(
            text = stringResource(R.string.device_settings_channel_fw_update_finish_message),
            textAlign = TextAlign.Center
        )
        ColumnSpacerMedium()
        // isFinished depends only on the progress stream, so this panel stays visible until the
        // view model emits a value other than 100.
        Button(
            modifier = Modifier.fillMaxWidth(0.4f),
            onClick = { viewModel.dismissFWUpgrade() }) { }
    }
}
