/*
 * Function object that returns the given activity's default ViewModelProvider.Factory, read from
 * the activity on each call rather than captured at construction.
 */
package com.norrazo.ui.main.devices.storage

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class StorageViewModelFactoryProducer(private val thisViewModels: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke() = thisViewModels.defaultViewModelProviderFactory
}
