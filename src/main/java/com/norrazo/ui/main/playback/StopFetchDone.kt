package com.norrazo.ui.main.playback

/** Stops the fetch counter once cloud clip deletion completes. */
internal object StopFetchDone : () -> Unit {
    /**
     * Passed as onDone so the fetch started before deletions ends only after the cloud request
     * finishes.
     */
    override fun invoke() {
        PlaybackRepository.fetchCounter.stopFetch()
    }
}
