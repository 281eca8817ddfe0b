/*
 * Tap action that shows the given live view full screen when the context is a MainActivity, and
 * does nothing otherwise.
 */
package com.norrazo.ui.main.live

import android.content.Context
import com.norrazo.ui.main.MainActivity

class OpenLiveViewAction(
    private val context: Context,
    private val liveView: LiveRepository.LiveView
    ) : () -> Unit {
    override fun invoke() {
        val mainActivity = context as? MainActivity
        mainActivity?.setFullScreenView(liveView.id)
    }
}
