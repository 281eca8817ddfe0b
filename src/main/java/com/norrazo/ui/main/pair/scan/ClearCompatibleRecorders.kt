/*
 * Sets the view model's compatible recorder list to null, so the sheet shows no cards.
 */
package com.norrazo.ui.main.pair.scan

internal class ClearCompatibleRecorders(private val fragment: PairScanFragment) : () -> Unit {
    override fun invoke() {
        fragment.pairViewModel.setListOfCompatibleRecorders(null)
    }
}
