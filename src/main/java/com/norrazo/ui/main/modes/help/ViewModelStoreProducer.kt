/*
 * Returns the activity's own ViewModelStore on each invocation, so ViewModels are stored in that
 * activity.
 */
package com.norrazo.ui.main.modes.help

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
