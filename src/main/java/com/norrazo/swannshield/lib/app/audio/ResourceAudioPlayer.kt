/*
 * Plays a raw app resource through a MediaPlayer prepared in the constructor, addressing it by an
 * android.resource URI built from the package name and resource id. play, stop and close work the
 * same way as for the file-backed player, and close releases the player for good.
 */
package com.norrazo.swannshield.lib.app.audio

import android.app.Application
import android.media.MediaPlayer
import android.net.Uri

import com.norrazo.swannshield.lib.data.audio.AudioPlayer

import javax.inject.Inject

class ResourceAudioPlayer @Inject constructor(
    application: Application,
    private val resourceId: Int
) : AudioPlayer {

    private val mediaPlayer: MediaPlayer

    init {
        mediaPlayer = MediaPlayer()
        mediaPlayer.setDataSource(
            application,
            Uri.parse("android.resource://" + application.packageName + "/" + resourceId)
        )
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
        mediaPlayer.setOnCompletionListener {
            onFinish.invoke()
        }
        mediaPlayer.start()
    }

    override fun stop() {
        mediaPlayer.stop()
    }
}
