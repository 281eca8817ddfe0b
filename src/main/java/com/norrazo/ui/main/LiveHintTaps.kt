/*
 * Runs tap detection in a pointer-input scope with an empty tap callback.
 */
package com.norrazo.ui.main

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.detectLiveHintTaps() {
    detectTapGestures {
    }
}
