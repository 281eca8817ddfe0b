/*
 * Pointer-input block that sets the shared expanded flag to true on each tap. Repeated taps leave
 * the flag true.
 */
package com.norrazo.ui.compose.composable

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

internal class PhoneNumberTextFieldTapGesture(
    private val expanded: MutableState<Boolean>
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        // detectTapGestures suspends and keeps handling taps until its coroutine is cancelled, so
        // this call does not return on its own.
        scope.detectTapGestures(
            onTap = { expanded.value = true }
        )
    }
}
