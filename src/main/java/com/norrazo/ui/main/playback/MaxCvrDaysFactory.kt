/*
 * Supplies new live integer data that starts at 2 on each call.
 */
package com.norrazo.ui.main.playback

import androidx.lifecycle.MutableLiveData

internal object MaxCvrDaysFactory : () -> MutableLiveData<Int> {
    override operator fun invoke(): MutableLiveData<Int> = MutableLiveData(2)
}
