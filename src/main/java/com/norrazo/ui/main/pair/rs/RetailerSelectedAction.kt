/*
 * Stores the chosen retailer, then starts device association, so association runs with the
 * retailer already set.
 */
package com.norrazo.ui.main.pair.rs

internal class RetailerSelectedAction(private val activity: PairRaySharpActivity): (String) -> Unit {
    override fun invoke(it: String) {
        activity.viewModel.setRetailer(it)
        activity.viewModel.associateDevice()
    }
}
