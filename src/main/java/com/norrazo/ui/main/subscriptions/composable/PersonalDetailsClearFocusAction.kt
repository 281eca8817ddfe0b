/*
 * Acts as a keyboard action that ignores its scope and force-clears focus, even if a component has
 * captured it.
 */
package com.norrazo.ui.main.subscriptions.composable

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

// Clears focus from the current text element
internal class PersonalDetailsClearFocusAction(private val focusManager: FocusManager) :
    (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        focusManager.clearFocus(true)
    }
}
