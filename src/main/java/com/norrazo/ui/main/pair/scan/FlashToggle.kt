/*
 * Stores the requested flash state first and then switches the scanner's torch to match, keeping
 * the icon and the camera in step.
 */
package com.norrazo.ui.main.pair.scan

import androidx.compose.runtime.MutableState
import com.journeyapps.barcodescanner.CompoundBarcodeView

internal class FlashToggle(
    private val view: CompoundBarcodeView,
    private val flash: MutableState<Boolean>
) : (Boolean) -> Unit {

    override fun invoke(on: Boolean) {
        flash.value = on
        if (flash.value) view.setTorchOn() else view.setTorchOff()
    }
}
