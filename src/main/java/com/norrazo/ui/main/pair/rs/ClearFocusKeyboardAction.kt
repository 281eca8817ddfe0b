/*
 * Keyboard action callback that clears focus from whatever holds it when invoked, ignoring the
 * passed KeyboardActionScope.
 */
package com.norrazo.ui.main.pair.rs

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

internal class ClearFocusKeyboardAction(private val focusManager: FocusManager): (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        focusManager.clearFocus()
    }
}
