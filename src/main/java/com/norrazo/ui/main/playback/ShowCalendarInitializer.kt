/*
 * Each call creates a new Boolean MutableLiveData that starts at false.
 */
package com.norrazo.ui.main.playback

import androidx.lifecycle.MutableLiveData

internal object ShowCalendarInitializer : () -> MutableLiveData<Boolean> {
    override fun invoke() = MutableLiveData(false)
}
