/*
 * Tap action that shows the single doorbell's live view full screen when the context is a
 * MainActivity, and does nothing otherwise.
 */
package com.norrazo.ui.main.live

import android.content.Context
import com.norrazo.ui.main.MainActivity

class SingleDoorbellFullScreenAction(
    private val context: Context,
    private val singleDoorbellLiveView: LiveRepository.LiveView
) : () -> Unit {
    override fun invoke() {
        val mainActivity = context as? MainActivity
        mainActivity?.setFullScreenView(singleDoorbellLiveView.id)
    }
}
