/*
 * Asks the activity's view model to unpair the given channel of the device when invoked.
 */
package com.norrazo.ui.main.devices

import com.norrazo.network.models.devices.Channel
import com.norrazo.network.models.devices.Device

internal class UnpairChannelAction(
    private val activity: DeviceSettingsChannelActivity,
    private val device: Device,
    private val cloudChannel: Channel?,
) : () -> Unit
{
    override fun invoke()
    {
        // A null cloudChannel passes a null number.
        activity.viewModel.unpairChannel(device, cloudChannel?.number)
    }
}
