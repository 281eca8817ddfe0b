/*
 * Callback run when fetching privacy zones fails: it marks privacy zones unsupported on the view
 * model, then sets the fetch state to SUCCESS so the loading state ends.
 */
package com.norrazo.ui.main.devices.rs

import com.norrazo.network.ApiState

internal class FetchPrivacyZonesFailureHandler(private val model: DeviceSettingsDVRDisplayViewModel) :
    Function0<Unit> {
    override fun invoke() {
        model.supportsPrivacyZone.value = false
        model.fetchPrivacyZoneApiState.value = ApiState.SUCCESS
    }
}
