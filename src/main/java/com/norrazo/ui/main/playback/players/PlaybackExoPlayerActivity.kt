package com.norrazo.ui.main.playback.players

import android.net.Uri
import android.view.View
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import java.io.File

/**
 * PlaybackPlayerActivity's screen with the clip played by ExoPlayer, for the device types whose
 * clips the ijkplayer view does not take.
 */
class PlaybackExoPlayerActivity : PlaybackPlayerActivity() {

    private var player: ExoPlayer? = null

    override fun showPlayerView() {
        binding.playbackCloudPlayer.visibility = View.GONE
    }

    override fun startPlayer(path: String) {
        val uri = if (File(path).exists()) Uri.fromFile(File(path)) else Uri.parse(path)
        player?.release()
        player = ExoPlayer.Builder(this).build().apply {
            binding.playbackExoPlayer.player = this
            addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    when (playbackState) {
                        Player.STATE_READY -> onPlayerReady()
                        Player.STATE_ENDED -> onPlayerCompleted()
                    }
                }

                override fun onPlayerError(error: PlaybackException) = showError()
            })
            setMediaItem(MediaItem.fromUri(uri))
            prepare()
            play()
        }
    }

    override fun isPlaying() = player?.isPlaying == true

    override fun pausePlayer() {
        player?.pause()
    }

    override fun resumePlayer() {
        player?.play()
    }

    override fun seekPlayer(position: Long) {
        player?.seekTo(position)
    }

    override fun position() = player?.currentPosition ?: 0L

    override fun duration() = player?.duration?.takeIf { it > 0 } ?: 0L

    override fun releasePlayer() {
        player?.release()
        player = null
    }
}
