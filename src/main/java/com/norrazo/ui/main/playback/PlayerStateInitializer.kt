/*
 * Function object that builds a new MutableLiveData of PlayerState with no value set, so its value
 * reads null and observers get nothing until a state is posted or set.
 */
package com.norrazo.ui.main.playback

import androidx.lifecycle.MutableLiveData

internal object PlayerStateInitializer : () -> MutableLiveData<PlayerState> {
    override fun invoke(): MutableLiveData<PlayerState> {
        return MutableLiveData()
    }
}
