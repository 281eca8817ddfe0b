/*
 * Forwards a no-argument callback to the pairing activity's back-press handling.
 */
package com.norrazo.ui.main.pair

class PairBackPressedCallback(
    private val activity: PairBLEActivity
) : () -> Unit {
    override fun invoke() {
        activity.onBackPressed()
    }
}
