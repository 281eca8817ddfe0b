package com.norrazo.ui.main.playback

/** Forwards completed download paths to the caller-supplied [saved] hook. */
internal class PathSavedForwarder(
    private val saved: (String) -> Unit
) : (String) -> Unit {
    /**
     * Runs saved on the calling thread, unlike MainThreadSaved.
     */
    override fun invoke(path: String) {
        saved.invoke(path)
    }
}
