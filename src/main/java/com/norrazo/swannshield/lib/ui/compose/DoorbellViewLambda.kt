/*
 * Draws DoorbellView for one device, driven by the screen's view model.
 */
package com.norrazo.swannshield.lib.ui.compose

import androidx.compose.runtime.Composable
import com.norrazo.swannshield.lib.ui.Device
import com.norrazo.swannshield.lib.ui.viewmodel.TrySwannShieldViewModel

/**
 * Both values are fixed at construction, so a different device needs a new instance.
 */
class DoorbellViewLambda(
    private val viewModel: TrySwannShieldViewModel,
    private val device: Device
) {
    @Composable
    operator fun invoke() {
        DoorbellView(
            model = viewModel,
            device = device
        )
    }
}
