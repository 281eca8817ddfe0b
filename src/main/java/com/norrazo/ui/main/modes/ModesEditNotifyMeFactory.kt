package com.norrazo.ui.main.modes

import androidx.lifecycle.ViewModelProvider

import com.norrazo.ui.main.profile.swannshield.notify_me.NotifyMeViewModel

/**
 * Lambda providing the factory for the Notify Me view model, built with all default arguments.
 */
object ModesEditNotifyMeFactory : () -> ViewModelProvider.Factory {
    /**
     * Each call returns a new factory built with default arguments.
     */
    override fun invoke(): ViewModelProvider.Factory = NotifyMeViewModel.Factory()
}
