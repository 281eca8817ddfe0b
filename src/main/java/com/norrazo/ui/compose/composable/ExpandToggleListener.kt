/*
 * Offset-taking callback that flips the shared expanded state on every call and ignores where the
 * tap landed.
 */
package com.norrazo.ui.compose.composable

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class ExpandToggleListener(
    private val expanded: MutableState<Boolean>,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        expanded.value = !expanded.value
    }
}
