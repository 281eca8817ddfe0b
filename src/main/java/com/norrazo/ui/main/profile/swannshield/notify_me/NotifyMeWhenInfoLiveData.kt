/*
 * Creates a new MutableLiveData on every call, seeded with the saved preference for showing the
 * notify-me-when info.
 */
package com.norrazo.ui.main.profile.swannshield.notify_me

import androidx.lifecycle.MutableLiveData
import com.norrazo.utilities.SharedPreferenceUtils

private object NotifyMeWhenInfoLiveData : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData(SharedPreferenceUtils.showNotifyMeWhenInfo())
    }
}
