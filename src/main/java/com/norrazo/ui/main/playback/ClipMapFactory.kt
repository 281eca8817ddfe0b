/*
 * Supplies a new, empty mutable map from string keys to live clip lists on each call.
 */
package com.norrazo.ui.main.playback

import androidx.lifecycle.MutableLiveData
import com.norrazo.network.models.clips.Clip

internal object ClipMapFactory : () -> MutableMap<String, MutableLiveData<List<Clip>>> {
    override operator fun invoke(): MutableMap<String, MutableLiveData<List<Clip>>> = mutableMapOf()
}
