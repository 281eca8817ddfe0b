/*
 * Recordings list callbacks; only onDelete is required, the others default to no-ops.
 */
package com.norrazo.ui.main.playback.recordings

import java.io.File

interface RecordingsInterface {
    fun onDelete(clipFile: File, position: Int)

    fun onEnableSelection(state: Boolean = false) { }

    fun onSelect(id: String) { }
}
