/*
 * Builds a new Handler on each call; tasks posted to it run on the main thread.
 */
package com.norrazo.ui.main.playback

import android.os.Handler
import android.os.Looper

internal object ShowPlayerControlHandlerInitializer : () -> Handler {
    override fun invoke() = Handler(Looper.getMainLooper())
}
