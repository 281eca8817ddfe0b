/*
 * Keyboard action callback that moves focus downward to the next focusable element when invoked.
 * The KeyboardActionScope argument is unused.
 */
package com.norrazo.ui.main.pair.rs

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

internal class MoveFocusDownAction(private val focusManager: FocusManager): (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        focusManager.moveFocus(FocusDirection.Down)
    }
}
