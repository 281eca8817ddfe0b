/*
 * Keyboard action callback that behaves like MoveFocusDownAction: each call moves focus down one
 * step and ignores its scope argument.
 */
package com.norrazo.ui.main.pair.rs

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

internal class MoveFocusDownAlternateAction(private val focusManager: FocusManager): (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        focusManager.moveFocus(FocusDirection.Down)
    }
}
