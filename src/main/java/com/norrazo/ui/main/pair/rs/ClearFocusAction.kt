/*
 * Adapts focus clearing to the keyboard-action callback shape, ignoring the action scope entirely.
 */
package com.norrazo.ui.main.pair.rs

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

class ClearFocusAction(private val focusManager: FocusManager) : (KeyboardActionScope) -> Unit {

    override fun invoke(scope: KeyboardActionScope) {
        focusManager.clearFocus()
    }
}
