package com.norrazo.ui.main.playback

import android.graphics.Bitmap
import android.os.Handler
import android.os.HandlerThread
import android.view.PixelCopy
import android.view.SurfaceView

import com.google.android.exoplayer2.ui.PlayerView

class CapturePreviewAction(
    private val playerContainer: PlayerView,
    private val viewModel: PlaybackViewModel
) :
    () -> Unit {
    override fun invoke() {
        // Only a SurfaceView can be read with PixelCopy.request; a null or TextureView video
        // surface captures nothing.
        playerContainer.videoSurfaceView?.let { view ->
            if (view is SurfaceView) {
                // Create a bitmap the size of the surface view.
                val bitmap: Bitmap = Bitmap.createBitmap(
                    view.width, view.height, Bitmap.Config.ARGB_8888
                )

                // Create a handler thread to offload the processing of the image.
                val handlerThread = HandlerThread("PixelCopyThread")
                // The thread must be started before its looper is used for the copy callback. It
                // is never quit here, so each capture leaves one thread running.
                handlerThread.start()
                // Make the request to copy.
                PixelCopy.request(
                    view, bitmap,
                    PixelCopyListener(viewModel, bitmap), Handler(handlerThread.looper)
                )
            }
        }
    }
}
