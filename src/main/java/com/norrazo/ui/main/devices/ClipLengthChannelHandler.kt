/*
 * Takes a fetched wireless-camera channel config, picks the entry for one channel number, and
 * decides whether the clip-length picker is shown. An unpaired channel hides the picker. A channel
 * with a clip length stores that length in DeviceSettingsChannelRepository under the view model's
 * device id, then shows the picker. A null config, or a channel without a clip length, changes
 * nothing.
 */
package com.norrazo.ui.main.devices

import com.norrazo.network.models.rs.RSChannelConfigWirelessCamera
import timber.log.Timber

internal class ClipLengthChannelHandler(private val channelNumber: Int?, private val viewModel: DeviceSettingsChannelViewModel) :
    (RSChannelConfigWirelessCamera?) -> Unit {

    override fun invoke(channelConfig: RSChannelConfigWirelessCamera?) {
        // A null config leaves showClipLengthPicker as it was.
        if (channelConfig == null) {
            return
        }
        with(channelConfig) {
            val channelInfoWireless = this.channelConfigWirelessCamera?.channelInfo
            // Numbers 1 to 16 map onto fields ch1 to ch16; null or any other number, e.g. 0 or 17,
            // gives null, and the call then ends with no change.
            val channel = when (channelNumber) {
                1 -> channelInfoWireless?.ch1
                2 -> channelInfoWireless?.ch2
                3 -> channelInfoWireless?.ch3
                4 -> channelInfoWireless?.ch4
                5 -> channelInfoWireless?.ch5
                6 -> channelInfoWireless?.ch6
                7 -> channelInfoWireless?.ch7
                8 -> channelInfoWireless?.ch8
                9 -> channelInfoWireless?.ch9
                10 -> channelInfoWireless?.ch10
                11 -> channelInfoWireless?.ch11
                12 -> channelInfoWireless?.ch12
                13 -> channelInfoWireless?.ch13
                14 -> channelInfoWireless?.ch14
                15 -> channelInfoWireless?.ch15
                16 -> channelInfoWireless?.ch16
                else -> null
            }
            // An unpaired camera offers no clip length to pick
            if (channel?.pairState == "not_pair") {
                viewModel.showClipLengthPicker.postValue(false)
                return
            }
            Timber.d("Clip selection channel is $channel")
            val clipLength = channel?.clipLength
            with(clipLength) {
                if (this != null) {
                    Timber.d("Clip length selection is $this")
                    // The length is stored before the picker is asked to show, so the repository
                    // already holds it when the posted value reaches observers.
                    DeviceSettingsChannelRepository.setClipLength(viewModel.deviceId, this)
                    viewModel.showClipLengthPicker.postValue(true)
                }
            }
        }
    }
}
