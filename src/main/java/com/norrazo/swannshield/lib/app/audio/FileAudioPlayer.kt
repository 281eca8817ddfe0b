/*
 * Plays a local file through a MediaPlayer that is prepared synchronously in the constructor. play
 * sets the completion callback before starting, and close stops and then releases the player, so
 * it cannot be used afterward.
 */
package com.norrazo.swannshield.lib.app.audio

import android.app.Application
import android.media.MediaPlayer
import android.net.Uri

import com.norrazo.swannshield.lib.data.audio.AudioPlayer

import java.io.File

import javax.inject.Inject

class FileAudioPlayer @Inject constructor(
    application: Application,
    file: File
) : AudioPlayer {

    private val mediaPlayer = MediaPlayer()

    init {
        mediaPlayer.setDataSource(application, Uri.fromFile(file))
        mediaPlayer.prepare()
    }

    override fun close() {
        mediaPlayer.stop()
        mediaPlayer.release()
    }

    override fun isPlaying() {
        mediaPlayer.isPlaying
    }

    override fun play(onFinish: () -> Unit) {
        // Each call replaces any earlier listener, so only the latest play call's onFinish runs on
        // completion.
        mediaPlayer.setOnCompletionListener {
            onFinish.invoke()
        }
        mediaPlayer.start()
    }

    override fun stop() {
        mediaPlayer.stop()
    }
}
