/*
 * Each invoke supplies an empty mutable map from string keys to live alarm activation types.
 */
package com.norrazo.ui.main.modes

import androidx.lifecycle.MutableLiveData

import com.norrazo.ui.main.subscriptions.profmon.ProfessionalMonitoringAlarmActivationType

internal object ModesEditAlarmActivationTypeMapInitializer :
    () -> MutableMap<String, MutableLiveData<ProfessionalMonitoringAlarmActivationType>> {

    override fun invoke(): MutableMap<String, MutableLiveData<ProfessionalMonitoringAlarmActivationType>> {
        // A new map is made per call, so callers never share entries.
        return mutableMapOf()
    }
}
