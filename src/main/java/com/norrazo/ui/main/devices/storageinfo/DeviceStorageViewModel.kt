/*
 * Base for storage screens: subclasses publish StorageUIState and begin loading in onStart.
 */
package com.norrazo.ui.main.devices.storageinfo

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

abstract class DeviceStorageViewModel : ViewModel() {
    abstract fun uiState(): LiveData<StorageUIState>
    abstract fun onStart()
}
