/*
 * Menu callback that closes the dropdown first, then flips the playback filter through
 * toggleShowFilter.
 */
package com.norrazo.ui.main

import androidx.compose.runtime.MutableState

class ToggleFilterAction(private val activity: MainActivity, private val showDropDownMenu: MutableState<Boolean>) : () -> Unit {

    override fun invoke() {
        setShowDropDownMenu(showDropDownMenu, false)
        activity.playbackViewModel.toggleShowFilter()
    }
}
