/*
 * Exposes the activity's ViewModel store through a no-argument function that reads it on each
 * invocation.
 */
package com.norrazo.ui.main.devices.storageinfo

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

public class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
