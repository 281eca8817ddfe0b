/*
 * After 3.7 seconds clears the view's playing voice-prompt id to -1 and its highlight, so prompt
 * taps work again.
 */
package com.norrazo.ui.main

import android.os.CountDownTimer

class ExpandedLiveViewVoicePromptTimer(private val view: ExpandedLiveView)
    : CountDownTimer(3700, 1000) {

    override fun onFinish() {
        view.playingVoicePromptId = -1
        view.voicePromptAdapter.setSelected(view.playingVoicePromptId)
        cancel()
    }

    override fun onTick(millisUntilFinished: Long) {
    }
}
