/*
 * Creates a new boolean LiveData on each call, starting at true.
 */
package com.norrazo.ui.main.devices.rs

import androidx.lifecycle.MutableLiveData

private object SupportsPrivacyZoneLiveData : () -> MutableLiveData<Boolean> {
    override fun invoke() = MutableLiveData(true)
}
