/*
 * Draws the icon and label of the playback menu item that switches view mode. It reads the current
 * mode from a Compose State, so the item recomposes when the mode changes. Both icon and label
 * name the mode that CyclePlaybackViewOptionAction switches to. The playbackViewOptionOf helper at
 * the end reads the state for both classes.
 */
package com.norrazo.ui.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.RowSpacerMedium
import com.norrazo.ui.main.playback.PlaybackViewOption

class PlaybackViewOptionIconContent(private val playbackViewOption: State<PlaybackViewOption>) {

    @Composable
    operator fun invoke(rowScope: RowScope) {
        // The icon shows the next mode: list shows the scrub icon, full shows the list icon, and
        // scrub shows the list-add icon.
        Icon(
            painter = painterResource(
                id = when (playbackViewOption.playbackViewOptionOf()) {
                    PlaybackViewOption.LIST_VIEW -> R.drawable.ic_scrub_view
                    PlaybackViewOption.FULL_VIEW -> R.drawable.ic_list_view
                    PlaybackViewOption.SCRUB_VIEW -> R.drawable.ic_list_add
                },
            ),
            contentDescription = stringResource(R.string.playback_title)
        )
        RowSpacerMedium()
        // The when is read a second time here, so a mode added to PlaybackViewOption needs a
        // branch in both places.
        Text(
            text = stringResource(
                when (playbackViewOption.playbackViewOptionOf()) {
                    // Labels use the same mapping and name the next mode; FULL_VIEW is "compact view".
                    // Keep this mapping in step with the cycle action.
                    PlaybackViewOption.LIST_VIEW -> R.string.playback_view_options_scrub_view
                    PlaybackViewOption.FULL_VIEW -> R.string.playback_view_options_list_view
                    PlaybackViewOption.SCRUB_VIEW -> R.string.playback_view_options_compact_view
                }
            )
        )
    }
}

/** The playback view option a menu state holds. */
internal fun State<PlaybackViewOption>.playbackViewOptionOf(): PlaybackViewOption = value
