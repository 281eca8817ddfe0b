/*
 * Pointer-input helper that suspends while it waits for taps, and on each tap opens the tooltip
 * dialog with the given text.
 */
package com.norrazo.ui.main.modes

import android.content.Context
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.detectTooltipTap(tooltip: String, context: Context) {
    detectTapGestures(onTap = ShowTooltipOnTap(tooltip, context))
}
