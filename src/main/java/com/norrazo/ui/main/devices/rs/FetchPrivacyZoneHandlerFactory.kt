/*
 * Builds a new Handler tied to the main looper, so anything posted runs on the UI thread.
 */
package com.norrazo.ui.main.devices.rs

import android.os.Handler
import android.os.Looper

internal object FetchPrivacyZoneHandlerFactory : () -> Handler {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
