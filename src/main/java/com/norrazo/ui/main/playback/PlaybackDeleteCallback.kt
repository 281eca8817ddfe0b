/*
 * Callback a playback page uses to report deletion, selection and loading events; only onDelete
 * has no default body.
 */
package com.norrazo.ui.main.playback

interface PlaybackDeleteCallback {
    fun onDelete(id: String)

    fun onDeleteFinish() {}

    fun onEnableSelection(state: Boolean = false) {}

    fun onSelect(id: String) {}

    fun multipleDeletion(clipIds: List<String>) {}

    fun setLoading(isLoading: Boolean = true) {}
}
