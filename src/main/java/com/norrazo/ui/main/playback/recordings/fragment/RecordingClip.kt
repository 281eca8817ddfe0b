package com.norrazo.ui.main.playback.recordings.fragment

import java.io.File

/**
 * Model used to represent a Recording video clip.
 */
data class RecordingClip(
    val file: File,
    val isSelected : Boolean
)
