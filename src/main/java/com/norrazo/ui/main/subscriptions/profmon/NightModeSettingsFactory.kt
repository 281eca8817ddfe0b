/*
 * Each call hands out a new, empty LiveData holder for a list of night-mode device settings.
 */
package com.norrazo.ui.main.subscriptions.profmon

import androidx.lifecycle.MutableLiveData

private object NightModeSettingsFactory : () -> MutableLiveData<List<SubscriptionsViewModel.ProfmonDeviceSettings>> {
    override fun invoke(): MutableLiveData<List<SubscriptionsViewModel.ProfmonDeviceSettings>> {
        return MutableLiveData()
    }
}
