/*
 * Counts down once for 60 seconds without ticking, then turns the siren off remotely and resets
 * the live view's siren flag and controls.
 */
package com.norrazo.ui.main

import android.os.CountDownTimer

import com.norrazo.network.services.TUTKRetrofitServiceHelper

class IpCamSirenTimer(private val expandedLiveView: ExpandedLiveView) : CountDownTimer(60000L, 60000L) {

    override fun onFinish() {
        TUTKRetrofitServiceHelper.turnSirenOff()
        expandedLiveView.hideActiveControlUI()
        expandedLiveView.isSirenOn = false
        expandedLiveView.updateSirenUI()
    }

    override fun onTick(millisUntilFinished: Long) {}

}
