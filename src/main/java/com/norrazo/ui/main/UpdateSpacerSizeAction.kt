/*
 * Writes each reported size into the shared state, so composables reading spacerSize recompose
 * with the new dimensions.
 */
package com.norrazo.ui.main

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

class UpdateSpacerSizeAction(
    private val spacerSize: MutableState<IntSize>,
) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        spacerSize.value = size
    }
}
