package com.norrazo.ui.main.profile.swannshield

import androidx.lifecycle.ViewModelProvider

/**
 * View model factory for initializing the [ShieldViewModel].
 * @see ShieldViewModel
 */
object ShieldViewModelFactory {
    /**
     * Each call returns a new Factory instance.
     */
    operator fun invoke(): ViewModelProvider.Factory = ShieldViewModel.Companion.Factory()
}
