/*
 * Function object that returns the activity's view-model store, read again on every call.
 */
package com.norrazo.ui.main.devices.storage

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore

}
