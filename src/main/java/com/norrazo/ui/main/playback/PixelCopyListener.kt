/*
 * Receives a PixelCopy result and, only on success, posts the filled bitmap to the main looper,
 * where SetScreenshotPreviewTask sets it as the screenshot preview.
 */
package com.norrazo.ui.main.playback

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy

class PixelCopyListener(private val viewModel: PlaybackViewModel, private val bitmap: Bitmap) :
    PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(copyResult: Int) {
        if (copyResult == PixelCopy.SUCCESS) {
            Handler(Looper.getMainLooper()).post(
                SetScreenshotPreviewTask(
                    viewModel,
                    bitmap
                )
            )
        }
    }
}
