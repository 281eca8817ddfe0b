/*
 * Goes through each device in the Compose State, logs every channel's model, and for LS DVR
 * devices runs a firmware availability check. Only the first channel returned by TUTKRepository is
 * examined.
 */
package com.norrazo.ui.main.devices

import androidx.compose.runtime.State

import com.norrazo.network.models.devices.Device
import com.norrazo.network.services.XMChannelFirmwareUpdateHelper
import com.norrazo.tutk.TUTKRepository
import com.norrazo.utilities.DeviceTypes

import timber.log.Timber

// Logs each device's channels and, for LS DVRs, checks whether a channel firmware upgrade is available.
fun checkChannelFirmware(devicesDelegate: State<List<Device>>) {
  // The labeled loop lets continue skip the firmware check for devices that are not LS DVRs.
  deviceLoop@ for (device in devicesDelegate.value) {
    val channels = device.channelInfo?.channels.orEmpty()
    channels.forEach { data ->
      Timber.d("Channel ${data.channel}: ${data.channelInfo?.model}")
    }
    if (!DeviceTypes.isLSDVR(device.type)) continue@deviceLoop
    val xmDevice = TUTKRepository.getChannelInfo(device)
    val xmChannel = xmDevice?.channels?.getOrNull(0)
    val xmChannelInfo = xmChannel?.channelInfo
    // The three null checks only log. Skipping happens in the combined condition before the call,
    // so every missing field is reported even when several are missing together.
    if (xmChannelInfo == null) {
      Timber.d("Required field channelInfo was null, skipping device")
    }
    val deviceId = device.deviceId
    if (deviceId == null) {
      Timber.d("Required field deviceId was null, skipping device")
    }
    val firmwareVersion = xmChannel?.channelInfo?.firmwareVersion
    if (firmwareVersion == null) {
      Timber.d("Required field firmwareVersion was null, skipping device")
    }
    // All three values must be non-null; the helper then reports its outcome to the upgrade logger
    // or the error logger.
    if (xmChannelInfo != null && deviceId != null && firmwareVersion != null) {
      XMChannelFirmwareUpdateHelper.checkIPCFWAvailability(
        deviceId, xmChannelInfo, DeviceSettingsUpgradeLogger(), DeviceSettingsErrorLogger())
    }
  }
}
