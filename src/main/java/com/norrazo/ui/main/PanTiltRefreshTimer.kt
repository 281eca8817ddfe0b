/*
 * Refreshes the pan-tilt position on each one-second tick for ten seconds, and once more when the
 * countdown finishes.
 */
package com.norrazo.ui.main

import android.os.CountDownTimer

class PanTiltRefreshTimer(private val expandedLiveView: ExpandedLiveView) : CountDownTimer(10000L, 1000L) {

    override fun onFinish() {
        expandedLiveView.refreshPanTilt()
    }

    override fun onTick(millisUntilFinished: Long) {
        expandedLiveView.refreshPanTilt()
    }

}
