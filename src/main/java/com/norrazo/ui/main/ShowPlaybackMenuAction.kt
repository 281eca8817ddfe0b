/*
 * Callback that shows the playback menu by setting its display flag to true.
 */
package com.norrazo.ui.main

import androidx.compose.runtime.MutableState

class ShowPlaybackMenuAction(private val displayMenu: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        setDisplayMenu(displayMenu, true)
    }
}
