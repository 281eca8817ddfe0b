/*
 * Tap handler that takes the tap position and does not use it.
 */
package com.norrazo.ui.main.subscriptions

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset

// on tap - clear focus
internal class ClearFocusOnTap(private val focusManager: FocusManager) : (Offset) -> Unit {
    override fun invoke(offset: Offset) = focusManager.clearFocus()
}
