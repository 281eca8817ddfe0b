/*
 * Maps lifecycle events to scanner rendering. Resume shows the view, and pause turns the flash off
 * and then hides it; all other events are ignored.
 */
package com.norrazo.ui.main.pair.scan

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

internal class LifecycleEventHandler(
    private val renderView: MutableState<Boolean>,
    private val flashCallback: MutableState<((Boolean) -> Unit)?>
) : (LifecycleOwner, Lifecycle.Event) -> Unit {

    override fun invoke(owner: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> renderView.value = true
            Lifecycle.Event.ON_PAUSE -> {
                // This runs before renderView is cleared, while a scanner view may still hold the
                // callback.
                flashCallback.value?.invoke(false)
                renderView.value = false
            }
            else -> {}
        }
    }
}
