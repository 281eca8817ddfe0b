/*
 * Callback that hides the playback menu by setting its display flag to false.
 */
package com.norrazo.ui.main

import androidx.compose.runtime.MutableState

class HidePlaybackMenuAction(private val displayMenu: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        setDisplayMenu(displayMenu, false)
    }
}
