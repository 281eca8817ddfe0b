/*
 * Declares what a system display screen needs: a show-logo switch state, an API state, loading the
 * settings and changing the logo flag. Its factory picks the concrete view model from the device's
 * type.
 */
package com.norrazo.ui.main.devices.systemdisplay

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.norrazo.network.ApiState
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.compose.composable.SwitchControl
import com.norrazo.ui.main.devices.rs.viewmodels.DeviceSettingsRSSystemViewModel
import com.norrazo.utilities.DeviceTypes

abstract class SystemDisplayViewModel : ViewModel() {
    abstract val showLogoSwitchControl: LiveData<SwitchControl>
    abstract val apiState: LiveData<ApiState>
    abstract fun getSystemSettings()
    abstract fun setShowLogo(value: Boolean)

    abstract fun setDevice(device: Device?)

    class Factory(private val device: Device?) :
        ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return when {
                // The RS check runs first, so a type that passes both checks gets the RS view
                // model, which is built without the device.
                DeviceTypes.isRSDVR(device?.type) -> DeviceSettingsRSSystemViewModel()
                // The LS view model needs the device itself, so a null device skips this branch
                // and reaches the exception below.
                DeviceTypes.isLSDVR(device?.type) && device != null -> LSSystemDisplayViewModel(device)
                else -> throw RuntimeException("We don't have a VM for device type ${device?.type}")
            } as T
        }
    }
}
