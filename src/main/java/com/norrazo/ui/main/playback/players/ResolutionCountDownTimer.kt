/*
 * Waits one second, then stops the clip's live stream and stores the chosen resolution as its
 * stream type. One more second later it restarts playback from position zero, showing the pause
 * icon and resuming seek-bar polling.
 */
package com.norrazo.ui.main.playback.players

import android.os.CountDownTimer
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.norrazo.R
import com.norrazo.oldraysharp.OldRaySharpRepository
import com.norrazo.oldraysharp.RaySharpAPI

class ResolutionCountDownTimer(private val activity: RSPlaybackPlayerActivity) :
    CountDownTimer(1000, 1000) {

    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        activity.clip.id?.let {
            // The clip id has the form "dvrId/channelId", so "3/7" gives DVR 3 and channel 7; a
            // non-numeric part or a missing slash throws here.
            val dvrId = it.split("/")[0].toInt()
            val channelId = it.split("/")[1].toInt()
            RaySharpAPI.getInstance().playStop(dvrId, channelId, false)
        }
        activity.clip.raySharpMetadata?.streamType = activity.resolution
        // Clears any restart still pending, so only this one runs.
        activity.updateResolutionHandler.removeCallbacksAndMessages(null)
        activity.updateResolutionHandler.postDelayed({
            activity.updateResolutionUI()
            OldRaySharpRepository.checkAndStreamPlayback(activity.clip)
            activity.isPlaying = true
            activity.findViewById<ImageView>(R.id.playback_player_hud_play)
                .setImageDrawable(ContextCompat.getDrawable(activity.applicationContext, R.drawable.ic_pause))
            activity.currentPosition = 0
            activity.setDuration()
            activity.updateSeekBarHandler.removeCallbacksAndMessages(null)
            activity.startSeekBarUpdates(2000)
        }, 1000)
    }
}
