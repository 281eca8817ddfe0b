/*
 * Runs a tap detector on this pointer scope so that every tap clears focus, suspending while
 * gestures are handled.
 */
package com.norrazo.ui.main.pair

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.pairNameTapGestures(focusManager: FocusManager) {
    detectTapGestures(onTap = PairNameTapHandler(focusManager))
}
