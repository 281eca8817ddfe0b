/*
 * Each call returns a new empty mutable map from strings to LiveData holders of booleans.
 */
package com.norrazo.ui.main.live

import androidx.lifecycle.MutableLiveData

internal object MutedMapProvider : () -> MutableMap<String, MutableLiveData<Boolean>> {
    override fun invoke(): MutableMap<String, MutableLiveData<Boolean>> {
        return mutableMapOf()
    }
}
