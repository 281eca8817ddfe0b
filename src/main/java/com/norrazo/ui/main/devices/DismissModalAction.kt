/*
 * Callable that hides the modal by clearing the shared visibility flag.
 */
package com.norrazo.ui.main.devices

import androidx.compose.runtime.MutableState

private class DismissModalAction(
    val showModal: MutableState<Boolean>,
): () -> Unit {

    override fun invoke() {
        showModal.value = false
    }

}
