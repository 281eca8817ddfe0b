/*
 * Exposes the view's AnalogPanTilt composable as an invocable composable function object.
 */
package com.norrazo.ui.main

import androidx.compose.runtime.Composable

class ExpandedLiveViewPanTiltContent(private val view: ExpandedLiveView) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        view.AnalogPanTilt()
    }
}
