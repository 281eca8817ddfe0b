/*
 * Function object that builds a new MutableLiveData holding a RaySharpStreamType chosen from the
 * stored playbackRSHD preference.
 */
package com.norrazo.ui.main.playback

import androidx.lifecycle.MutableLiveData
import com.norrazo.raysharp.RaySharpStreamType
import com.norrazo.utilities.SharedPreferenceUtils

internal object RsStreamTypeInitializer : () ->
MutableLiveData<RaySharpStreamType> {
    override fun invoke(): MutableLiveData<RaySharpStreamType> {
        // The preference is read on each call, so a later change to it reaches only LiveData built
        // after the change; because the value is set at construction, observers get it as soon as
        // they attach.
        return MutableLiveData(
            // playbackRSHD is true = Main Stream, otherwise Sub Stream.
            if (SharedPreferenceUtils.playbackRSHD) RaySharpStreamType.MAIN_STREAM else
                RaySharpStreamType.SUB_STREAM
        )
    }
}
