package com.norrazo.ui.main.profile.swannshield

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * View model store producer for initializing the [ShieldViewModel].
 * @param activity
 * @see ShieldViewModel
 */
class ViewModelStoreProducer(private val activity: ComponentActivity) {
    /**
     * View models are kept in the activity's own store and share its lifetime.
     */
    operator fun invoke(): ViewModelStore = activity.viewModelStore
}
