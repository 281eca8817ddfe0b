/*
 * Plays clips in a fragment that follows the local clips view model shared with its activity. Each
 * non-null active clip is loaded into a single ExoPlayer, created on the first clip and reused
 * after that, and released with the view. The orientation flag must be set before the view is
 * created; the URL helper and the modal flag are read at play time and at error time.
 */
package com.norrazo.ui.main.devices.storage

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.norrazo.R
import com.norrazo.network.models.clips.Clip

/**
 * Plays the active clip of the local clips screen that hosts it with ExoPlayer. A local clip
 * carries only its id in url; the helper given by [setPatchLocalUrlHelper] turns it into the
 * device's address for the clip. With the orientation button enabled, the player's full-screen
 * button turns the screen; with the modal enabled, a playback error shows in a dialog, else in a
 * toast.
 */
class PlaybackPlayerFragment : Fragment() {

    /**
     * The view model comes from the activity, so any code that sets the active clip on that
     * instance drives this player.
     */
    private val clipsViewModel: LocalClipsViewModel by activityViewModels()
    private var patchLocalUrlHelper: ((String) -> String)? = null
    private var modalEnabled = true
    private var changeOrientationButtonEnabled = true

    var player: ExoPlayer? = null
        private set

    fun setModalEnabled(enabled: Boolean) {
        modalEnabled = enabled
    }

    fun setChangeOrientationButtonEnabled(enabled: Boolean) {
        changeOrientationButtonEnabled = enabled
    }

    fun setPatchLocalUrlHelper(helper: (String) -> String) {
        patchLocalUrlHelper = helper
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        StyledPlayerView(inflater.context).apply {
            if (changeOrientationButtonEnabled) setFullscreenButtonClickListener { isFullScreen ->
                activity?.requestedOrientation =
                    if (isFullScreen) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        clipsViewModel.activeClip().observe(viewLifecycleOwner) { clip ->
            clip?.let { play(view as StyledPlayerView, it) }
        }
    }

    private fun play(view: StyledPlayerView, clip: Clip) {
        val url = clip.url ?: return
        // Only clips of type "local" are rewritten. Without a helper, or for any other type, the
        // url is used as it is.
        val address = if (clip.type == "local") patchLocalUrlHelper?.invoke(url) ?: url else url
        // The player and its error listener are created once per view. Later clips only replace
        // the media item.
        val exoPlayer = player ?: ExoPlayer.Builder(view.context).build().also { newPlayer ->
            player = newPlayer
            view.player = newPlayer
            newPlayer.addListener(object : Player.Listener {
                override fun onPlayerError(error: PlaybackException) = showError()
            })
        }
        exoPlayer.setMediaItem(MediaItem.fromUri(address))
        exoPlayer.prepare()
        exoPlayer.play()
    }

    private fun showError() {
        // context is null once the fragment is detached, and the error is then dropped.
        val context = context ?: return
        if (modalEnabled) {
            AlertDialog.Builder(context).setMessage(R.string.common_error_loading).setPositiveButton(R.string.confirm, null).show()
        } else {
            Toast.makeText(context, R.string.common_error_loading, Toast.LENGTH_LONG).show()
        }
    }

    fun stopPlayback() {
        player?.stop()
    }

    override fun onDestroyView() {
        player?.release()
        // Clearing the field lets a recreated view build a fresh player on its first clip.
        player = null
        super.onDestroyView()
    }
}
