/*
 * Keyboard action callback that clears focus from whichever element holds it, through the supplied
 * FocusManager.
 */
package com.norrazo.ui.main.pair.xm

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

internal class ClearFocusAction(
    private val focusManager: FocusManager
) {
    operator fun invoke(scope: KeyboardActionScope) {
        focusManager.clearFocus()
    }
}
