package com.norrazo.ui.main.playback

import android.os.Handler
import android.os.Looper

/** Re-posts the download completion path onto the main looper. */
internal class MainThreadSaved(
    private val saved: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(outputPath: String) {
        // Download completion may arrive off the main thread; the hook runs on the main looper.
        Handler(Looper.getMainLooper()).post {
            saved.invoke(outputPath)
        }
    }
}
