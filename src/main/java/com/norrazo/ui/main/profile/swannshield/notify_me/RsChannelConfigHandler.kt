/*
 * Callback for a wireless-camera channel configuration that builds one row per usable channel of
 * the device and resumes the stored continuation with them. MR4K models build rows from the paired
 * cameras in the config, numbering each by its position among the paired entries and looking up
 * that channel's cid. Other models ignore the config and map every device channel directly. Each
 * branch resumes the continuation exactly once, with an empty list when the config or the channel
 * list is missing.
 */
package com.norrazo.ui.main.profile.swannshield.notify_me

import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.rs.RSChannelConfigWirelessCamera
import com.norrazo.network.models.rs.RSWirelessCamera
import com.norrazo.utilities.DeviceTypes
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope

/**
 * Maps an RS device's channels to rows and resumes [continuation] with them.
 * MR4K devices only list paired wireless cameras, matched to channels by position.
 */
internal class RsChannelConfigHandler(
    private val device: Device,
    private val continuation: Continuation<List<NotifyMeViewModel.NotifyMeWhenRow>>,
    @Suppress("unused") private val scope: CoroutineScope
) : ((RSChannelConfigWirelessCamera?) -> Unit) {
    override fun invoke(it: RSChannelConfigWirelessCamera?) {
        if (DeviceTypes.isMR4K(device.model)) {
            val cameras = it?.channelConfigWirelessCamera?.channelInfo?.toList()
            if (cameras == null) {
                continuation.resume(emptyList())
            } else {
                // Filtering happens before indexing, so a channel number is the camera's position
                // among paired entries plus one: with config entries [unpaired, paired, paired],
                // the two paired cameras map to channels 1 and 2.
                val mapped = cameras
                    .filter { camera -> camera?.pairState == "pair" }
                    .mapIndexed { index, camera ->
                        val channelNumber = index + 1
                        if (camera == null) return@mapIndexed null
                        device.channels
                            ?.firstOrNull { channel -> channel.number == channelNumber }
                            ?.cid
                            ?.let { cid ->
                                NotifyMeViewModel.NotifyMeWhenRow(
                                    imageResource = DeviceTypes.getChannelPhoto(device.type, device.mode),
                                    deviceType = device.type,
                                    deviceId = cid,
                                    name = camera.channelName,
                                )
                            }
                    }
                // Paired cameras with no channel of the matching number, or whose channel has no
                // cid, are dropped here.
                continuation.resume(mapped.filterNotNull())
            }
        } else {
            val rows = device.channels?.map { channel ->
                NotifyMeViewModel.NotifyMeWhenRow(
                    imageResource = DeviceTypes.getChannelPhoto(device.type, device.mode),
                    deviceType = device.type,
                    deviceId = channel.cid,
                    name = channel.name,
                )
            }
            if (rows == null) continuation.resume(emptyList())
            else continuation.resume(rows)
        }
    }
}
