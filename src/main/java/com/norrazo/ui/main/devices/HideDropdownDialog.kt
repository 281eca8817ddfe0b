/*
 * Callable that closes a dropdown by setting its shared visibility flag to false.
 */
package com.norrazo.ui.main.devices

import androidx.compose.runtime.MutableState

class HideDropdownDialog(private val showDropdownDialog: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        showDropdownDialog.value = false
    }
}
