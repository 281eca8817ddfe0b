/*
 * Injectable factory that builds a FileAudioPlayer for a given file, supplying the application
 * itself, so callers pass only the file.
 */
package com.norrazo.swannshield.lib.data.audio

import android.app.Application
import com.norrazo.swannshield.lib.app.audio.FileAudioPlayer
import java.io.File
import javax.inject.Inject

class FileAudioPlayerFactory @Inject constructor(
    private val application: Application,
) {

    internal fun create(file: File): AudioPlayer = FileAudioPlayer(application, file)
}
