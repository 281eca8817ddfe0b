/*
 * Waits for taps on the attached element and clears focus on each tap.
 */
package com.norrazo.ui.main.subscriptions

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope

internal class TapToClearFocus(private val focusManager: FocusManager) {
    /**
     * detectTapGestures keeps handling gestures until its coroutine is cancelled.
     */
    suspend fun PointerInputScope.awaitTaps() {
        detectTapGestures(
            onTap = ClearFocusOnTap(focusManager = focusManager),
        )
    }
}
