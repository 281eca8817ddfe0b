/*
 * Reloads the clip list for the selected date in the playback view model, using PlaybackUtils to
 * format the date. It does nothing while no date is selected.
 */
package com.norrazo.ui.main

import com.norrazo.ui.main.playback.PlaybackRepository
import com.norrazo.utilities.PlaybackUtils

class RefreshClipListAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.playbackViewModel.getSelectedDate().value?.let { selectedDate ->
            PlaybackRepository.refreshClipList(PlaybackUtils.getDateString(selectedDate))
        }
    }
}
