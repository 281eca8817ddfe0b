/*
 * Binds a context and a live view to a two-argument click handler, so it can run as a no-argument
 * action.
 */
package com.norrazo.ui.main.live

import android.content.Context

private class UpdateFirmwareClickAction(
    private val onClick: (Context, LiveRepository.LiveView) -> Unit,
    private val context: Context,
    private val liveView: LiveRepository.LiveView
) : () -> Unit {
    override fun invoke() {
        onClick(context, liveView)
    }
}
