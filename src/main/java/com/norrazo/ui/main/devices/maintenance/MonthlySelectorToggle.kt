/*
 * Flips the shared expandGrid flag on each call, so one click handler both opens and closes the
 * grid.
 */
package com.norrazo.ui.main.devices.maintenance

import androidx.compose.runtime.MutableState

@Suppress("FunctionName")
internal class MonthlySelectorToggle(
    private val expandGrid: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        expandGrid.value = !expandGrid.value
    }
}
