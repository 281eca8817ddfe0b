/*
 * Suspending pointer-input handler that waits for taps and clears focus on each one, running until
 * its coroutine is cancelled.
 */
package com.norrazo.ui.main.pair.rs

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.detectFocusClearTaps(focusManager: FocusManager) {
    detectTapGestures(onTap = { focusManager.clearFocus() })
}
