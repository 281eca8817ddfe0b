/*
 * Drives a short-lived screenshot preview through LiveData and saves screenshots to the
 * MediaStore. setScreenshotPreview shows a new bitmap, then one main-thread handler hides and
 * saves it after 3 s and clears it after 5 s; cancelling, going fullscreen or a newer screenshot
 * removes those pending timers. A preview replaced while still shown is saved before the new one
 * appears. The LiveData setters assign value, so callers must be on the main thread.
 */
package com.norrazo.utilities

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norrazo.NorraZoApplication
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ScreenshotHelper {

    private var screenshotPreview = MutableLiveData<Bitmap?>()
    private var showScreenshotPreview = MutableLiveData(false)
    private var showFullscreenScreenshotPreview = MutableLiveData(false)
    /**
     * Holds only the auto-hide and auto-clear timers, so removeCallbacksAndMessages(null) on it
     * cancels exactly those; the other posts use fresh Handlers and are not cancelled by it.
     */
    private val screenshotPreviewHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    fun showScreenshotPreview(): LiveData<Boolean> =
        showScreenshotPreview

    fun setShowScreenshotPreview(showScreenshotPreview: Boolean) {
        this.showScreenshotPreview.value = showScreenshotPreview
    }

    fun showFullscreenScreenshotPreview(): LiveData<Boolean> =
        showFullscreenScreenshotPreview

    fun setFullscreenShowScreenshotPreview(showFullscreenScreenshotPreview: Boolean) {
        this.showFullscreenScreenshotPreview.value = showFullscreenScreenshotPreview
        // Clearing the timers here means a preview opened fullscreen is neither auto-saved nor
        // auto-closed.
        screenshotPreviewHandler.removeCallbacksAndMessages(null)
    }

    fun getScreenshotPreview(): LiveData<Bitmap?> =
        screenshotPreview

    fun setScreenshotPreview(screenshotPreview: Bitmap) {
        // if there is already a preview, overwrite it
        val previousScreenshot = this.screenshotPreview.value
        // Example: a second screenshot arriving while the first is shown saves the first, hides
        // it, and shows the second 100 ms later; with no previous bitmap the new one is posted
        // with 0 ms delay.
        val delay = if (previousScreenshot != null) {
            // A preview no longer shown was already saved by its timer, or closed by the user.
            val stillShown = showScreenshotPreview.value == true
            this.screenshotPreview.value = null
            setShowScreenshotPreview(false)

            // Save the current screenshot if overwritten right away
            val contentResolver = NorraZoApplication.context.contentResolver
            // Saves the bitmap being replaced, not the one just passed in.
            if (stillShown) saveImage(previousScreenshot, contentResolver)
            100L
        } else {
            0L
        }

        Handler(Looper.getMainLooper()).postDelayed({
            this.screenshotPreview.postValue(screenshotPreview)
            setShowScreenshotPreview(true)
            screenshotPreviewHandler.removeCallbacksAndMessages(null)
            screenshotPreviewHandler.postDelayed({
                setShowScreenshotPreview(false)
                val contentResolver = NorraZoApplication.context.contentResolver
                saveImage(screenshotPreview, contentResolver)
            }, 3000L)
            screenshotPreviewHandler.postDelayed({
                cancelScreenshotPreview()
            }, 5000L)
        }, delay)
    }

    fun saveScreenshotPreviewAndClose(
        screenshotPreview: Bitmap,
        contentResolver: ContentResolver,
        fastClose: Boolean = false
    ) {
        saveImage(screenshotPreview, contentResolver)
        cancelScreenshotPreview(fastClose)
    }

    fun cancelScreenshotPreview(
        fastClose: Boolean = false
    ) {
        setShowScreenshotPreview(false)
        screenshotPreviewHandler.removeCallbacksAndMessages(null)
        // The bitmap and fullscreen flag are cleared 300 ms after hiding, or on the next loop turn
        // when fastClose is true.
        Handler(Looper.getMainLooper()).postDelayed({
            setFullscreenShowScreenshotPreview(false)
            screenshotPreview.value = null
        }, if (fastClose) 0L else 300L)
    }

    /** Save image to the MediaStore. */
    fun saveImage(bitmap: Bitmap, contentResolver: ContentResolver): Uri {

        // Get a media name for the bitmap
        val name = "NorraZo_" +
                SimpleDateFormat(
                    "yyyyMMdd_HHmmss",
                    Locale.ENGLISH
                ).format(Date())

        val folder = Utils.getScreenshotsDirectory(NorraZoApplication.context)
        File(folder, name)

        // Save the screenshot to the MediaStore
        val url = MediaStore.Images.Media.insertImage(
            contentResolver,
            bitmap,
            name,
            name
        )
        // The title comes from the current second, so two saves in the same second share one
        // title; the Uri is parsed from the string insertImage returns.
        return Uri.parse(url!!)
    }
}
