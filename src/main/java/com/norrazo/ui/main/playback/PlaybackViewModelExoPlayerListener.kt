/*
 * Mirrors player events into the view model and tries to recover from playback errors. Ready and
 * ended states update analytics and the play and control flags. Track changes post the video size.
 * A playback error starts one conversion at a time, guarded by the model's converting flag. The
 * clip file is copied to a temporary .mp4, and the original is deleted. FFmpeg then writes a
 * 1920x1080 version back to the original path. Once FFmpeg completes, the path is posted again and
 * the flag is cleared.
 */
package com.norrazo.ui.main.playback

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.arthenica.ffmpegkit.FFmpegKit
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.ui.main.AnalyticsRepository
import com.norrazo.utilities.Utils
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream

class PlaybackViewModelExoPlayerListener(private val model:PlaybackViewModel) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        when (playbackState) {
            Player.STATE_READY -> {
                AnalyticsRepository.onRecordedVideoViewed()
            }
            // When a clip runs out, playing is set to false and the controls are shown again.
            Player.STATE_ENDED -> {
                model.setIsPlaying(isPlaying = false)
                model.setShowPlayerControl(showPlayerControl = true)
            }
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
        model.setIsPlaying(isPlaying)
    }

    override fun onTracksChanged(tracks: Tracks) {
        super.onTracksChanged(tracks)
        // An empty track list is ignored; only the first track of the first group is
        // checked.
        val trackGroup = tracks.groups.firstOrNull() ?: return
        val format = trackGroup.getTrackFormat(0)
        if (format.sampleMimeType?.startsWith("video/") == true) {
            Timber.d("Height == ${format.height} and width == ${format.width}")
            // The pair is ordered width first, then height, as the other sources post it.
            model.playerDimensions.postValue(Pair(format.width, format.height))
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        // While a conversion is running, further errors are ignored, so no second copy or FFmpeg
        // run is started.
        if(model.isConverting()){
            return
        }

        model.selectedClipFilePath.value?.let {oldPath ->

            model.selectedClip.value?.let {clip ->

                model.setConverting(true)

                val inputFile = File(oldPath)
                // The temporary name joins the clip's device id, date and time with no separators.
                val mp4Path =
                    Utils.getTempInternalDirectory(
                        NorraZoApplication.context
                    ).absolutePath + "/" + clip.deviceId + clip.date + clip.time + ".mp4"
                // The copy is FFmpeg's input, and the original path is its output, so the
                // converted file takes the old file's place.
                val cmd = arrayOf("-i", mp4Path, "-vf", "scale=1920:1080", "-preset", "ultrafast", oldPath)

                // A failure to open it ends the recovery and clears the converting flag.
                val fos = try {
                    FileOutputStream(mp4Path)
                } catch (e: Exception) {
                    Timber.e(e)
                    model.setConverting(false)
                    return
                }
                // The original is deleted only after a successful write and close. If the copy
                // fails, a toast is shown and the code goes on to the path reset and conversion.
                try {
                    fos.write(inputFile.readBytes())
                    fos.close()
                    inputFile.delete()
                } catch (e: Exception) {
                    Toast.makeText(
                        NorraZoApplication.context,
                        R.string.playback_cloud_clips_error,
                        Toast.LENGTH_SHORT
                    ).show()
                    Timber.e(e)
                }

                // Observers see an empty path while the file at oldPath is rewritten, and the same
                // path is posted back afterwards.
                model.selectedClipFilePath.postValue("")

                // The completion callback runs whatever the session result. It is posted to the
                // main looper, so the path and flag are reset there.
                FFmpegKit.executeWithArgumentsAsync(cmd) {
                    Timber.e("convertlogs: converted")

                    val handler = Handler(Looper.getMainLooper())
                    handler.post {
                        model.selectedClipFilePath.postValue(oldPath)
                        model.setConverting(false)
                    }
                }
            }
        }
    }
}
