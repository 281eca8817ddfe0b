/*
 * Menu callback that steps the playback view through list, scrub and full modes. It closes the
 * dropdown, calls releaseAllPlayers and clears the selected clip before it sets the new mode on
 * the view model.
 */
package com.norrazo.ui.main

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.norrazo.ui.main.playback.PlaybackViewOption

class CyclePlaybackViewOptionAction(
    private val activity: MainActivity,
    private val showDropDownMenu: MutableState<Boolean>,
    private val playbackViewOption: State<PlaybackViewOption>,
) : () -> Unit {
    override fun invoke() {
        setShowDropDownMenu(showDropDownMenu, false)
        activity.playbackViewModel.releaseAllPlayers()
        activity.playbackViewModel.setSelectedClip(null, null, null)
        activity.playbackViewModel.setPlaybackViewOption(
            when (playbackViewOption.playbackViewOptionOf()) {
                PlaybackViewOption.LIST_VIEW -> PlaybackViewOption.SCRUB_VIEW
                PlaybackViewOption.FULL_VIEW -> PlaybackViewOption.LIST_VIEW
                PlaybackViewOption.SCRUB_VIEW -> PlaybackViewOption.FULL_VIEW
            }
        )
    }

}
