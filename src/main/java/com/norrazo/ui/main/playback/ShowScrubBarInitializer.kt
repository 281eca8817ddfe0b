/*
 * Function object that builds a new MutableLiveData starting at false, so observers see false
 * until another value is set.
 */
package com.norrazo.ui.main.playback

import androidx.lifecycle.MutableLiveData

internal object ShowScrubBarInitializer : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData(false)
    }
}
