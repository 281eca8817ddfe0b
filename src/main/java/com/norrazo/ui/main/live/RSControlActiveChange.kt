/*
 * A Boolean callback that writes each value it receives into a Compose state, so anything reading
 * that state recomposes.
 */
package com.norrazo.ui.main.live

import androidx.compose.runtime.MutableState

/**
 * Writes the new active flag straight into the shared state.
 */
internal class RSControlActiveChange(
    private val active: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        active.value = value
    }
}
