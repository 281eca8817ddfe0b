/*
 * Function object wrapping a MainRepository; each invocation returns that repository's device
 * list, asked of the repository on every call with nothing cached here.
 */
package com.norrazo.ui.main.profile.swannshield.notify_me

import com.norrazo.network.models.devices.Device
import com.norrazo.ui.main.MainRepository

/**
 * Device-list provider used by [NotifyMeViewModel].
 */
internal class DeviceListProvider(private val repository: MainRepository) : () -> List<Device> {
    override fun invoke(): List<Device> = repository.getDeviceList()
}
