package com.norrazo.ui.compose.composable

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

internal class PhoneNumberTextFieldTapGesture(
    private val expanded: MutableState<Boolean>
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(p1: PointerInputScope) {
        // detectTapGestures keeps suspending while the pointer input is active and handles every
        // tap. Taps only open the list and never close it.
        p1.detectTapGestures(
            onTap = { expanded.value = true }
        )
    }
}
