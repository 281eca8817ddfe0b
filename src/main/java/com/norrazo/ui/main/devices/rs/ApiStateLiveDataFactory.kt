/*
 * Supplies a new MutableLiveData that starts at ApiState.UNSPECIFIED on each call, so no two
 * holders are shared.
 */
package com.norrazo.ui.main.devices.rs

import androidx.lifecycle.MutableLiveData
import com.norrazo.network.ApiState

internal object ApiStateLiveDataFactory : () -> MutableLiveData<ApiState> {
    override fun invoke(): MutableLiveData<ApiState> {
        return MutableLiveData<ApiState>(ApiState.UNSPECIFIED)
    }
}
