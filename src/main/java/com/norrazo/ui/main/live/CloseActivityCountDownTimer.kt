/*
 * Finishes the given FastLiveViewActivity thirty seconds after start(), first releasing its wake
 * lock and re-enabling its keyguard.
 */
package com.norrazo.ui.main.live

import android.os.CountDownTimer

class CloseActivityCountDownTimer(private val activity: FastLiveViewActivity) : CountDownTimer(30000, 30000) {
    override fun onTick(millisUntilFinished: Long) {
        //Do nothing
    }

    override fun onFinish() {
        activity.wakeLock.release()
        activity.keyguardLock.reenableKeyguard()
        activity.finish()
    }
}
