/*
 * Clears a visibility flag five seconds after the call.
 */
package com.norrazo.swannshield.lib.ui.compose

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun HideSnackbarAfterDelay(
    visibleState: MutableState<Boolean>
) {
    // If the coroutine is cancelled here, the flag keeps its value.
    delay(5000)
    visibleState.value = false
}
