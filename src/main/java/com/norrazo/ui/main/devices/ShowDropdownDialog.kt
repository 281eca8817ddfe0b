/*
 * Callable that opens a dropdown by setting its shared visibility flag to true.
 */
package com.norrazo.ui.main.devices

import androidx.compose.runtime.MutableState

class ShowDropdownDialog(private val showDropdownDialog: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        showDropdownDialog.value = true
    }
}
