/*
 * Returns the activity's default view-model factory, read on each invocation.
 */
package com.norrazo.ui.main.devices.maintenance

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

private class DefaultViewModelProviderFactoryProducer(
    val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // Nothing is cached here.
        return activity.defaultViewModelProviderFactory
    }

}
