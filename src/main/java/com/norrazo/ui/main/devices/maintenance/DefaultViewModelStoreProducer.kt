/*
 * Returns the activity's view-model store on each invocation, so view models are scoped to that
 * activity.
 */
package com.norrazo.ui.main.devices.maintenance

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

private class DefaultViewModelStoreProducer(
    val activity: ComponentActivity
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }

}
