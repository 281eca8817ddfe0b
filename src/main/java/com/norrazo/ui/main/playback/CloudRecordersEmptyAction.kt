/*
 * Stops the repository fetch; used after an empty cloud recorder response.
 */
package com.norrazo.ui.main.playback

internal object CloudRecordersEmptyAction : () -> Unit {
    override operator fun invoke() {
        PlaybackRepository.stopFetch()
    }
}
