/*
 * Supplies a new, empty mutable map from string keys to live integers.
 */
package com.norrazo.ui.main.playback

import androidx.lifecycle.MutableLiveData

internal object DownloadPercentMapFactory : () -> MutableMap<String, MutableLiveData<Int>> {
    override operator fun invoke(): MutableMap<String, MutableLiveData<Int>> = mutableMapOf()
}
