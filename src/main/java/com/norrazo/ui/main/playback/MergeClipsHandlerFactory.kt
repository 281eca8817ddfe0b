/*
 * Supplies a new Handler bound to the main looper on each call.
 */
package com.norrazo.ui.main.playback

import android.os.Handler
import android.os.Looper

internal object MergeClipsHandlerFactory : () -> Handler {
    override operator fun invoke(): Handler = Handler(Looper.getMainLooper())
}
