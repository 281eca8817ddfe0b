/*
 * Defines the shared contract for notify-me view models. Callers register navigation through
 * setup, then send actions and observe prompt mode settings.
 */
package com.norrazo.ui.main.profile.swannshield.notify_me

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

interface NotifyMeFeatureViewModel {
    val modesSettings: MutableLiveData<NotifyMeViewModel.PromptModeSettings>

    /**
     * With the default no-op navigator, navigation requests are dropped.
     */
    fun setup(newNavigator: (navigateDestination: String) -> Unit = {})

    fun onAction(action: NotifyMeViewModel.Action)

    public fun modeSettings(): LiveData<NotifyMeViewModel.PromptModeSettings>
}
