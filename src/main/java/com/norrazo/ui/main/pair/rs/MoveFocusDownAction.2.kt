package com.norrazo.ui.main.pair.rs

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

/**
 * Keyboard action that moves focus down one field, so a form can chain inputs.
 */
class MoveFocusDownAction(private val focusManager: FocusManager) : (KeyboardActionScope) -> Unit {

    override fun invoke(p1: KeyboardActionScope) {
        focusManager.moveFocus(FocusDirection.Down)
    }
}
