/*
 * Each call returns a new empty mutable map from strings to LiveData holders of Long values.
 */
package com.norrazo.ui.main.live

import androidx.lifecycle.MutableLiveData

internal object BleTriggerMapProvider :
    () -> MutableMap<String, MutableLiveData<Long>> {
    override fun invoke(): MutableMap<String, MutableLiveData<Long>> {
        return mutableMapOf()
    }
}
