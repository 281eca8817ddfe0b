/*
 * Turns a per-clip key function into a per-index one via the given list.
 */
package com.norrazo.ui.main.playback.recordings.fragment

class RecordingListItemKey(private val key: (RecordingClip) -> Any?, private val items: List<RecordingClip>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
