/*
 * Passes the device and channel into the view model's constructor, which the default no-argument
 * factory cannot do.
 */
package com.norrazo.ui.main.devices

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norrazo.network.models.devices.Channel
import com.norrazo.network.models.devices.Device

/** Makes the channel pairing view model for the recorder [device] and the [channel] being paired. */
class DeviceSettingsChannelPairViewModelFactory(private val device: Device?, private val channel: Channel?) : ViewModelProvider.Factory {
    /**
     * Always builds DeviceSettingsChannelPairViewModel, so it must only be used to request that
     * class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = DeviceSettingsChannelPairViewModel(device, channel) as T
}
