/*
 * Calls refreshProgress every 100 ms for up to 10,000,000,000 ms, about 115 days, and does nothing
 * on finish.
 */
package com.norrazo.ui.main.playback

import android.os.CountDownTimer

class PlaybackViewModelProgressTimer(private val model:PlaybackViewModel):CountDownTimer(10_000_000_000, 100) {
    override fun onTick(millisUntilFinished: Long) {
        model.refreshProgress()
    }

    override fun onFinish() {
        // Empty by design
    }
}
