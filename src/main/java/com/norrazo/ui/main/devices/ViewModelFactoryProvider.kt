/*
 * Builds a new factory for the motion mask detection ViewModel on each call and passes it
 * Dispatchers.IO.
 */
package com.norrazo.ui.main.devices

import androidx.lifecycle.ViewModelProvider

import kotlinx.coroutines.Dispatchers

internal object ViewModelFactoryProvider : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return DeviceSettingsMotionMaskDetectionViewModel.Factory(Dispatchers.IO)
    }
}
