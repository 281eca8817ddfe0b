/*
 * Returns the activity's default ViewModelProvider.Factory each time it is invoked, as a producer
 * function.
 */
package com.norrazo.ui.main.modes.help

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProducer(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
