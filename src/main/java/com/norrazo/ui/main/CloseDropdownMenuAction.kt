/*
 * Callback that hides the dropdown menu by setting its shared flag to false.
 */
package com.norrazo.ui.main

import androidx.compose.runtime.MutableState

class CloseDropdownMenuAction(private val showDropDownMenu: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        setShowDropDownMenu(showDropDownMenu, false)
    }
}
