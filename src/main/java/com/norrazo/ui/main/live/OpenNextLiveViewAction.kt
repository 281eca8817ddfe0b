/*
 * Tap action that shows the next live view full screen when the context is a MainActivity, and
 * does nothing otherwise.
 */
package com.norrazo.ui.main.live

import android.content.Context
import com.norrazo.ui.main.MainActivity

class OpenNextLiveViewAction(
    private val context: Context,
    private val nextLiveView: LiveRepository.LiveView
) : () -> Unit {
    override fun invoke() {
        val mainActivity = context as? MainActivity
        mainActivity?.setFullScreenView(nextLiveView.id)
    }
}
