/*
 * Callable that shows the dropdown menu by setting its shared Compose visibility flag to true.
 */
package com.norrazo.ui.main

import androidx.compose.runtime.MutableState

class OpenDropDownMenu constructor(private val showDropDownMenu: MutableState<Boolean>): () -> Unit {

    override fun invoke() {
        showDropDownMenu.value = true
    }
}
