/*
 * Key function that returns null for every clip, whatever its contents.
 */
package com.norrazo.ui.main.playback.recordings.fragment

class RecordingListNullKey : (RecordingClip) -> Any? {
    override fun invoke(item: RecordingClip): Any? = null
}
