/*
 * Wraps the activity's default ViewModel factory in a no-argument function, so the factory is read
 * from the activity only when invoked.
 */
package com.norrazo.ui.main.devices.storageinfo

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

public class DefaultViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
