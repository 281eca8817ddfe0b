/*
 * Creates a new Handler bound to the main looper on each call.
 */
package com.norrazo.ui.main.playback

import android.os.Handler
import android.os.Looper

object ShowActivitiesHandlerInitializer : () -> Handler {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
