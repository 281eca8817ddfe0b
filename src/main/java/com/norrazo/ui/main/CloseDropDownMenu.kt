/*
 * Callable that hides the dropdown menu by setting its shared Compose visibility flag to false.
 */
package com.norrazo.ui.main

import androidx.compose.runtime.MutableState

class CloseDropDownMenu constructor(private val showDropDownMenu: MutableState<Boolean>): () -> Unit {

    override fun invoke() {
        showDropDownMenu.value = false
    }
}
