/*
 * Builds a new Handler bound to the main looper on each call, so posted retries run on the UI
 * thread.
 */
package com.norrazo.ui.main.devices

import android.os.Handler
import android.os.Looper

internal object ChannelConfigHandlerFactory : () -> Handler {
    override fun invoke(): Handler = Handler(Looper.getMainLooper())
}
