/*
 * Chooses a DeviceStorageViewModel subclass by device type, checking the types in order, so the
 * first match wins. modelClass is never read and each result is cast to T without a check.
 * FOURTIFY and any other non-null device get IPCStorageViewModel.
 */
package com.norrazo.ui.main.devices.storageinfo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.norrazo.network.models.devices.Device
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.utilities.DeviceTypes

import kotlinx.coroutines.Dispatchers

class DeviceStorageViewModelFactory(private val device: Device?) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            device?.type == DeviceTypes.FOURTIFY -> {
                IPCStorageViewModel(device) as T
            }
            DeviceTypes.isRSDVR(device?.type) -> {
                RSStorageViewModel(device) as T
            }
            DeviceTypes.isLongseDVR(device?.type) -> {
                // Longse DVRs allow three overwrite choices, OFF, AUTO and SEVEN_DAYS, while LS
                // DVRs below get an empty list.
                SwannNVRStorageViewModel(device, TUTKRetrofitServiceHelper::fetchStorageInfo, Dispatchers.IO, listOf(OverwriteFrequency.OFF, OverwriteFrequency.AUTO, OverwriteFrequency.SEVEN_DAYS)) as T
            }
            DeviceTypes.isLSDVR(device?.type) -> {
                SwannNVRStorageViewModel(device, TUTKRetrofitServiceHelper::fetchStorageInfo, Dispatchers.IO, emptyList()) as T
            }
            // Any non-null device that no earlier branch matched falls back to IPC storage.
            device != null -> {
                IPCStorageViewModel(device) as T
            }
            else -> {
                // Only reached when device is null and no type check matches.
                throw IllegalArgumentException("Cannot instantiate!")
            }
        }
    }
}
