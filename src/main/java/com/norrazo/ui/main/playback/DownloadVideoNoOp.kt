package com.norrazo.ui.main.playback

/** Download path receiver that ignores the path. */
internal object DownloadVideoNoOp : (String) -> Unit {
    /**
     * Ignores the completed path.
     */
    override fun invoke(it: String) {
        /* no-op */
    }
}
