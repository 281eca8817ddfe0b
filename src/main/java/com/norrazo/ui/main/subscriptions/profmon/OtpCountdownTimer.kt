/*
 * Counts down 300 seconds in one-second ticks, passing the remaining whole seconds to the view
 * model, such as 299000 ms becoming 299, and 0 at the end.
 */
package com.norrazo.ui.main.subscriptions.profmon

import android.os.CountDownTimer

class OtpCountdownTimer(private val viewModel: SubscriptionsViewModel) : CountDownTimer(300000, 1000) {

    override fun onTick(time: Long) {
        viewModel.setTimeToGenerateOtp(time.toInt() / 1000)
    }

    override fun onFinish() {
        viewModel.setTimeToGenerateOtp(0)
    }
}
