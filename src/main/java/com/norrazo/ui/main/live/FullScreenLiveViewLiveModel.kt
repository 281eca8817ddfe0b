/*
 * Tracks which live views need a refresh as a set of string keys held for the ViewModel's
 * lifetime, and passes thumbnail lookups straight to LiveRepository.
 */
package com.norrazo.ui.main.live

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.norrazo.ui.main.live.LiveRepository.LiveView

class FullScreenLiveViewLiveModel : ViewModel() {

    /**
     * A view whose key is null can never be marked, so isViewUpdateRequired returns false for it.
     */
    private var viewUpdateRequired = mutableSetOf<String>()

    fun isViewUpdateRequired(liveView: LiveView): Boolean {
        val id = getViewUpdateRequiredId(liveView)
        return if (id != null)
            viewUpdateRequired.contains(id)
        else
            false
    }

    fun setViewUpdateRequired(liveView: LiveView) {
        val id = getViewUpdateRequiredId(liveView)
        if (id != null)
            viewUpdateRequired.add(id)
    }

    fun removeViewUpdateRequired(liveView: LiveView) {
        val id = getViewUpdateRequiredId(liveView)
        if (id != null)
            viewUpdateRequired.remove(id)
    }

    /**
     * The key is deviceId alone when there is no channel, otherwise the two joined with no
     * separator, e.g. "cam" and 2 give "cam2".
     */
    private fun getViewUpdateRequiredId(liveView: LiveView) =
        if (liveView.channelNumber == null)
            liveView.deviceId
        else
            "${liveView.deviceId}${liveView.channelNumber}"

    fun getPreviewThumbnail(deviceId: String?): LiveData<Bitmap?>? =
        LiveRepository.getPreviewThumbnail(deviceId)
}
