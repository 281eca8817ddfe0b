/*
 * Runnable that hands a captured bitmap to the view model's screenshotHelper as its preview.
 */
package com.norrazo.ui.main.playback

import android.graphics.Bitmap

class SetScreenshotPreviewTask(
    private val viewModel: PlaybackViewModel,
    private val bitmap: Bitmap
) :
    Runnable {
    override fun run() {
        viewModel.screenshotHelper.setScreenshotPreview(
            bitmap
        )
    }
}
