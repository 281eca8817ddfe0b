/*
 * Counts down in one-second ticks and writes the remaining whole seconds into the view model's
 * timeToGenerateOtp, then sets it to 0 at the end.
 */
package com.norrazo.ui.main.subscriptions.profmon

import android.os.CountDownTimer

internal class TimeToGenerateOtpTimer(
        private val viewModel: SubscriptionsProfmonViewModel,
        millisInFuture: Long
) : CountDownTimer(millisInFuture, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        // Integer division drops the remainder, so 4500 ms left stores 4.
        viewModel.timeToGenerateOtp = millisUntilFinished.toInt() / 1000
    }

    override fun onFinish() {
        viewModel.timeToGenerateOtp = 0
    }
}
