package com.norrazo.ui.main.playback

/** Completion callback for cloud clip deletion that does nothing. */
internal object NoOpDone : () -> Unit {
    /**
     * Used when the caller needs no completion signal.
     */
    override fun invoke() {
        /* no-op */
    }
}
