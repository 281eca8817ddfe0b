/*
 * Each call returns a new empty mutable map from strings to LiveData holders of PlayerState
 * values.
 */
package com.norrazo.ui.main.live

import androidx.lifecycle.MutableLiveData

import com.norrazo.ui.main.playback.PlayerState

internal object PreviewStateMapProvider :
    () -> MutableMap<String, MutableLiveData<PlayerState>> {
    override fun invoke(): MutableMap<String, MutableLiveData<PlayerState>> {
        return mutableMapOf()
    }
}
