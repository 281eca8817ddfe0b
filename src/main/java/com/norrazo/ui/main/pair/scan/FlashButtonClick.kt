/*
 * Asks the current flash callback to flip the torch, and does nothing while no scanner view has
 * registered one.
 */
package com.norrazo.ui.main.pair.scan

import androidx.compose.runtime.MutableState

internal class FlashButtonClick(
    private val flashCallback: MutableState<((Boolean) -> Unit)?>,
    private val flash: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        flashCallback.value?.invoke(!flash.value)
    }
}
