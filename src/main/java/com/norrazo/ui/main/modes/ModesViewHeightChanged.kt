/*
 * Converts a measured pixel height to Dp with the current density and stores it in shared Compose
 * state; the width is ignored.
 */
package com.norrazo.ui.main.modes

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

private class ModesViewHeightChanged(
    private val localDensity: Density,
    private val heightState: MutableState<Dp>
) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) = with(localDensity) { heightState.value = size.height.toDp() }
}
