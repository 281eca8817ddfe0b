/*
 * Function object that returns the given activity's ViewModelStore, so view models live as long as
 * that activity.
 */
package com.norrazo.ui.main.devices.storage

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class StorageViewModelStoreProducer(private val thisViewModels: ComponentActivity) : () -> ViewModelStore {
    override fun invoke() = thisViewModels.viewModelStore
}
