/*
 * Hands back the activity's own ViewModelStore on each call, so ViewModels resolved through it
 * live as long as the activity.
 */
package com.norrazo.ui.main.devices

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStore(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
