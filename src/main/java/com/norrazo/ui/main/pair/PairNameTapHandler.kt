/*
 * Tap handler that clears focus wherever the tap lands and ignores the offset.
 */
package com.norrazo.ui.main.pair

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset

class PairNameTapHandler(
    private val focusManager: FocusManager
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        focusManager.clearFocus()
    }
}
