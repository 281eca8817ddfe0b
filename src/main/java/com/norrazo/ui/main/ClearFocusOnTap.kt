/*
 * Gives detectTapGestures the Offset-taking callback it expects.
 */
package com.norrazo.ui.main

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset

/**
 * Dispatches to [FocusManager.clearFocus] on tap.
 */
internal class ClearFocusOnTap(private val focusManager: FocusManager) : (Offset) -> Unit {
    /**
     * The tap position is ignored, so any tap clears focus.
     */
    override fun invoke(offset: Offset) {
        focusManager.clearFocus()
    }
}
