/*
 * Function object that returns the activity's default view-model provider factory, read again on
 * every call.
 */
package com.norrazo.ui.main.devices.storage

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProducer(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory

}
