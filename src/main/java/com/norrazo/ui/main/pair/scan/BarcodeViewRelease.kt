/*
 * Pauses the scanner view when it is released and clears the shared flash callback, so later flash
 * clicks find nothing to call.
 */
package com.norrazo.ui.main.pair.scan

import androidx.compose.runtime.MutableState
import com.journeyapps.barcodescanner.CompoundBarcodeView

internal class BarcodeViewRelease(private val flashCallback: MutableState<((Boolean) -> Unit)?>) :
    (CompoundBarcodeView) -> Unit {

    override fun invoke(barcodeView: CompoundBarcodeView) {
        barcodeView.pause()
        flashCallback.value = null
    }
}
