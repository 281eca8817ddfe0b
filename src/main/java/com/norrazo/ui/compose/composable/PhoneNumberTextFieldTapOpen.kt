/*
 * Tap callback that ignores the tap offset and sets the shared expanded flag to true.
 */
package com.norrazo.ui.compose.composable

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class PhoneNumberTextFieldTapOpen(
    private val expanded: MutableState<Boolean>
): (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        expanded.value = true
    }
}
