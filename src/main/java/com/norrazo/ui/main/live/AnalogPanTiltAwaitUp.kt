/*
 * Suspends until the pointer goes up or the gesture is cancelled, returning the up change, or null
 * on cancellation.
 */
package com.norrazo.ui.main.live

import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange

internal suspend fun AwaitPointerEventScope.awaitUpOrCancellation(): PointerInputChange? =
    waitForUpOrCancellation()
