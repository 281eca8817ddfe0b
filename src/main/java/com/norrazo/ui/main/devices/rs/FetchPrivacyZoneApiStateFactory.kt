/*
 * Supplies a new MutableLiveData that starts at ApiState.UNSPECIFIED on each call, for tracking a
 * privacy-zone fetch.
 */
package com.norrazo.ui.main.devices.rs

import androidx.lifecycle.MutableLiveData
import com.norrazo.network.ApiState

internal object FetchPrivacyZoneApiStateFactory : () -> MutableLiveData<ApiState> {
    override fun invoke(): MutableLiveData<ApiState> {
        return MutableLiveData<ApiState>(ApiState.UNSPECIFIED)
    }
}
