/*
 * Callable that closes the recordings screen by finishing its activity.
 */
package com.norrazo.ui.main.playback.recordings

internal class FinishAction(private val activity: RecordingsActivity) : () -> Unit {
    override operator fun invoke() {
        activity.finish()
    }
}
