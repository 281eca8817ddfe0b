/*
 * Takes the wireless-camera range response and keeps the clip-length options for one channel. It
 * posts them to the view model's clipLengthRange, then fetches the channel config so
 * ClipLengthChannelHandler can set the picker's visibility.
 */
package com.norrazo.ui.main.devices

import android.text.TextUtils
import com.norrazo.network.models.rs.RSChannelConfigWirelessCameraRanges
import com.norrazo.raysharp.RaySharpApi
import timber.log.Timber

internal class ClipLengthRangesHandler(
    private val channelNumber: Int?,
    private val viewModel: DeviceSettingsChannelViewModel,
    private val api: RaySharpApi) : (RSChannelConfigWirelessCameraRanges) -> Unit {

    override fun invoke(ranges: RSChannelConfigWirelessCameraRanges) {
        // Channels are keyed by name, e.g. channel 3 gives "CH3".
        val key = "CH$channelNumber"
        with(ranges.data.channelInfo.channels.get(key)?.parameters?.clipLength) {
            Timber.d("The range is $this")
            // Only items made of digits are kept, e.g. ["10", "20", "auto"] becomes ["10", "20"].
            val length = this?.items?.filter {
                TextUtils.isDigitsOnly(it)
            }?.toTypedArray()
            // A missing channel or clip-length entry leaves length null, so neither the post nor
            // the config fetch happens.
            if (length != null) {
                viewModel.clipLengthRange.postValue(length)
                api.getChannelConfig(ClipLengthChannelHandler(channelNumber, viewModel))
            }
        }
    }
}
