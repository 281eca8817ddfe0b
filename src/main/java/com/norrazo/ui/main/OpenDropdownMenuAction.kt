/*
 * Callback that shows the dropdown menu by setting its shared flag to true.
 */
package com.norrazo.ui.main

import androidx.compose.runtime.MutableState

class OpenDropdownMenuAction(private val showDropDownMenu: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        setShowDropDownMenu(showDropDownMenu, true)
    }
}
