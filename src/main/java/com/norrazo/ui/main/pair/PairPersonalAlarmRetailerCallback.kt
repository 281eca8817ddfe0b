/*
 * Stores the chosen retailer on the view model before rechecking availability, so the check sees
 * it.
 */
package com.norrazo.ui.main.pair

class PairPersonalAlarmRetailerCallback(
    private val activity: PairBLEActivity
) : (String) -> Unit {
    override fun invoke(it: String) {
        activity.viewModel.retailer = it
        activity.viewModel.checkAvailability()
    }
}
