package com.norrazo.ui.main.profile.swannshield

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * View model factory producer for initializing the [ShieldViewModel].
 * @param activity
 * @see ShieldViewModel
 */
class ViewModelFactoryProducer(private val activity: ComponentActivity) {
    /**
     * Uses the activity's default factory, so view models are created the same way as with the
     * standard activity delegate.
     */
    operator fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
