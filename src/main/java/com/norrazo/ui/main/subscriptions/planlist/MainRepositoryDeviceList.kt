/*
 * Exposes repository.deviceList as a no-argument function that reads the list again on each call.
 */
package com.norrazo.ui.main.subscriptions.planlist

import com.norrazo.network.models.devices.Device
import com.norrazo.ui.main.MainRepository

internal class MainRepositoryDeviceList(private val repository: MainRepository) : () -> List<Device> {
    override fun invoke(): List<Device> {
        return repository.deviceList
    }
}
