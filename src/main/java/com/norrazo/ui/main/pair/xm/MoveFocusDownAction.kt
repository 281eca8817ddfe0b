/*
 * Keyboard action callback that moves focus to the next focusable element below the current one.
 * WifiSetupColumn uses it for the SSID field's Next IME action.
 */
package com.norrazo.ui.main.pair.xm

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

internal class MoveFocusDownAction(
    private val focusManager: FocusManager,
) {

    operator fun invoke(scope: KeyboardActionScope) {
        focusManager.moveFocus(FocusDirection.Down)
    }
}
