/*
 * Exposes the activity's ViewModelStore as a no-argument function that returns the activity's
 * current store.
 */
package com.norrazo.ui.main.shield

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

// Supplies the activity's ViewModelStore.
class PetMinderAudioActivityViewModelStore(
    private val activity: ComponentActivity,
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
