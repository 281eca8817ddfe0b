/*
 * Turns a per-clip content-type function into a per-index one via the given list.
 */
package com.norrazo.ui.main.playback.recordings.fragment

class RecordingListItemContentType(
    private val contentType: (RecordingClip) -> Any?,
    private val items: List<RecordingClip>) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
