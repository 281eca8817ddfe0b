/*
 * Releases all players, saves the selected clip index (or -1 if none) as last selected, then
 * clears the selection.
 */
package com.norrazo.ui.main.playback

fun releasePlayersAndClearSelection(viewModel: PlaybackViewModel) {
    viewModel.releaseAllPlayers()
    viewModel.setPlaybackListViewLastSelectedItemIndex(viewModel.selectedClipIndex ?: -1)
    viewModel.setSelectedClip(null, null, null)
}
