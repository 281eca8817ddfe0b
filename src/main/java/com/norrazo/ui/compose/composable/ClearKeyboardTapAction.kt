/*
 * Tap handler that ignores the tap offset and clears the current focus through the FocusManager.
 */
package com.norrazo.ui.compose.composable

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset

internal class ClearKeyboardTapAction(
    private val focusManager: FocusManager
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        focusManager.clearFocus()
    }
}
