/*
 * Shows the barcode camera view with a flash toggle button overlaid at its top-end corner. The
 * camera view and the button do not reference each other. They are linked only through the shared
 * flash and flashCallback states passed to both.
 */
package com.norrazo.ui.main.pair.scan

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import com.norrazo.ui.compose.paddingMedium

@Composable
internal fun PairScanCameraContent(
    flashCallback: MutableState<((Boolean) -> Unit)?>,
    mixedScanFactory: DefaultDecoderFactory,
    flash: MutableState<Boolean>,
    scanFlag: State<Boolean>,
    fragment: PairScanFragment
) {
    // ScanViewFactory builds the Android view from the decoder factory, states and fragment, while
    // ScanViewUpdate is applied on later updates.
    AndroidView(
        factory = ScanViewFactory(
            mixedScanFactory,
            flash,
            flashCallback,
            scanFlag,
            fragment
        ),
        update = remember(flashCallback) { ScanViewUpdate(flashCallback) }
    )

    // Emitted after the camera view and filling the space so the button can be aligned to the
    // top-end corner.
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        IconButton(
            onClick = remember(
                flashCallback,
                flash
            ) { { ScanFlashClick(flashCallback, flash) } },
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(
                    paddingMedium
                )
        ) {
            ScanFlashIcon(flash)
        }
    }
}
