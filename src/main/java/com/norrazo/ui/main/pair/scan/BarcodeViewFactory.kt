/*
 * Builds the camera scanner view from a context. It wires in the shared decoder factory and
 * publishes a FlashToggle for this view into the shared flash callback state. It also starts
 * continuous decoding, which forwards scanned text to the fragment.
 */
package com.norrazo.ui.main.pair.scan

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.CompoundBarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory

internal class BarcodeViewFactory(
    private val mixedScanFactory: DefaultDecoderFactory,
    private val flash: MutableState<Boolean>,
    private val flashCallback: MutableState<((Boolean) -> Unit)?>,
    private val scanFlag: State<Boolean>,
    private val fragment: PairScanFragment
) : (Context) -> CompoundBarcodeView {

    override fun invoke(activityContext: Context): CompoundBarcodeView {
        return CompoundBarcodeView(activityContext).apply {
            setStatusText("")
            setDecoderFactory(mixedScanFactory)
            flashCallback.value = FlashToggle(this, flash)
            // The context passed in must be an Activity for this cast and the capture manager to
            // work.
            val capture = CaptureManager(activityContext as Activity, this)
            capture.decode()
            decodeContinuous { result ->
                if (scanFlag.value) return@decodeContinuous
                result.text?.let { fragment.onResult(it) }
            }
            resume()
        }
    }
}
