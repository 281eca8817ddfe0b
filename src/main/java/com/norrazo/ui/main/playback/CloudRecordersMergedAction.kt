/*
 * Stops the repository fetch; used once cloud recorder clips are merged.
 */
package com.norrazo.ui.main.playback

internal object CloudRecordersMergedAction : () -> Unit {
    override operator fun invoke() {
        PlaybackRepository.stopFetch()
    }
}
