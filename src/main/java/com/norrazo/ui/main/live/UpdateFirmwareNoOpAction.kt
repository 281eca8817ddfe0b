/*
 * A firmware-update click handler that ignores its context and live view.
 */
package com.norrazo.ui.main.live

import android.content.Context

object UpdateFirmwareNoOpAction : (Context, LiveRepository.LiveView) -> Unit {
    override fun invoke(context: Context, liveView: LiveRepository.LiveView) {
        // no-op
    }
}
