package com.norrazo.ui.main

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Clears [FocusManager] focus when the associated composition is tapped.
 */
internal suspend fun PointerInputScope.detectTapToClearFocus(focusManager: FocusManager) {
    // Suspends while the gesture detector listens, so it must run inside a pointer input
    // coroutine.
    detectTapGestures(onTap = ClearFocusOnTap(focusManager))
}
