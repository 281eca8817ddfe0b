/*
 * Each invocation builds a fresh Handler that posts its work to the main thread.
 */
package com.norrazo.raysharp

import android.os.Handler
import android.os.Looper

internal object PairingModeHandlerProvider: () -> Handler {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
