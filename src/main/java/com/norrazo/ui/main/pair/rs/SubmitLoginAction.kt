/*
 * Keyboard submit callback that clears focus and, only if submission is enabled, runs first-login
 * setup or a normal login.
 */
package com.norrazo.ui.main.pair.rs

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

internal class SubmitLoginAction(private val focusManager: FocusManager, private val enabled: Boolean, private val firstLogin: Boolean, private val activity: PairRaySharpActivity): (KeyboardActionScope) -> Unit {
    override fun invoke(scope:KeyboardActionScope) {
        // Focus is cleared even when disabled, so the key always leaves the field.
        focusManager.clearFocus()
        // enabled is captured at construction, so a changed value takes effect only when a new
        // instance is built.
        if (enabled) {
            if (firstLogin) {
                activity.viewModel.firstLoginSetup()
            } else {
                activity.viewModel.login()
            }
        }
    }
}
