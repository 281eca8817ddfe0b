/*
 * Counts down once for 60 seconds without ticking, then turns the enforcer off remotely and resets
 * the live view's enforcer flag and controls.
 */
package com.norrazo.ui.main

import android.os.CountDownTimer

import com.norrazo.network.services.TUTKRetrofitServiceHelper

class IpCamEnforcerTimer(private val expandedLiveView: ExpandedLiveView) : CountDownTimer(60000L, 60000L) {

    override fun onFinish() {
        TUTKRetrofitServiceHelper.turnEnforcerOff()
        expandedLiveView.hideActiveControlUI()
        expandedLiveView.isEnforcerOn = false
        expandedLiveView.updateEnforcerUI()
    }

    override fun onTick(millisUntilFinished: Long) {}

}
