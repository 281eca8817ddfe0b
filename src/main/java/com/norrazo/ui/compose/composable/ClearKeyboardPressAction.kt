/*
 * Suspending press handler that clears the current focus through the FocusManager whenever a press
 * is reported.
 */
package com.norrazo.ui.compose.composable

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset

internal class ClearKeyboardPressAction(
    private val focusManager: FocusManager
) : suspend (PressGestureScope, Offset) -> Unit {
    /**
     * The gesture scope and the press offset both go unused.
     */
    override suspend fun invoke(scope: PressGestureScope, offset: Offset) {
        focusManager.clearFocus()
    }
}
