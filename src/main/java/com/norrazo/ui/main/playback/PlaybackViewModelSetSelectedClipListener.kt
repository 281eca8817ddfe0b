/*
 * Turns attachment download callbacks into an overall progress value. It sets the model's progress
 * on the main thread.
 */
package com.norrazo.ui.main.playback

import android.os.Handler
import android.os.Looper
import com.norrazo.interfaces.OnAttachmentDownloadListener

class PlaybackViewModelSetSelectedClipListener(private val model: PlaybackViewModel): OnAttachmentDownloadListener {
    /**
     * The default of 1 is used until a size is reported.
     */
    var arraySize = 1

    override fun onArraySizeDetermined(size: Int) {
        arraySize = size
    }

    override fun onAttachmentDownloadUpdate(index: Int, percent: Int) {
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            // Integer arithmetic: with arraySize 4, index 1 and percent 50, the result is 2 * 50 /
            // 4 = 25.
            model.downloadClipProgress.value = (index + 1) * percent / arraySize
        }
    }
}
