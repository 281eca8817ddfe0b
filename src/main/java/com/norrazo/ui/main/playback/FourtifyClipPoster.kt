package com.norrazo.ui.main.playback

import androidx.lifecycle.MutableLiveData

/** Posts the given value to [receiver]. */
internal class FourtifyClipPoster(
    private val receiver: MutableLiveData<String>
) : (String) -> Unit {
    /**
     * postValue allows calling from any thread; rapid calls may coalesce to the latest value.
     */
    override fun invoke(clipId: String) {
        receiver.postValue(clipId)
    }
}
