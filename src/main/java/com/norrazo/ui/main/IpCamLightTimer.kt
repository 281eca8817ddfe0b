/*
 * Counts down once for 60 seconds without ticking, then turns the light off remotely and resets
 * the live view's light flag and controls.
 */
package com.norrazo.ui.main

import android.os.CountDownTimer

import com.norrazo.network.services.TUTKRetrofitServiceHelper

class IpCamLightTimer(private val expandedLiveView: ExpandedLiveView) : CountDownTimer(60000L, 60000L) {

    override fun onFinish() {
        TUTKRetrofitServiceHelper.turnLightOff()
        expandedLiveView.hideActiveControlUI()
        expandedLiveView.isLightOn = false
        expandedLiveView.updateLightUI()
    }

    override fun onTick(millisUntilFinished: Long) {}

}
