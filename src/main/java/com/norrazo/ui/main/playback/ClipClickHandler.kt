/*
 * Routes a tap on a playback clip. In delete-selection mode it toggles the clip in the view
 * model's delete set. Otherwise it reports the opened clip type, then either starts the separate
 * XM player activity or hands the clip, its index and the activity to the view model as the
 * selected clip. Whether selection mode is on comes from the supplied State, while membership is
 * read from the view model.
 */
package com.norrazo.ui.main.playback

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.State
import com.norrazo.network.models.clips.Clip
import com.norrazo.ui.compose.findActivity
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.playback.players.PlaybackXMPlayerActivity
import com.norrazo.utilities.DeviceTypes

internal class ClipClickHandler(
    private val viewModel: PlaybackViewModel,
    private val index: Int,
    private val context: Context,
    private val selectedClipsToDelete: State<Set<String>?>,
) : (Clip) -> Unit {

    override fun invoke(clip: Clip) {
        val selectedForDelete = selectedClipsToDelete.value
        if (selectedForDelete != null) {
            // A null view model set counts as empty, so the first tap on any clip selects it.
            val selected = viewModel.selectClipsToDelete.value ?: setOf()
            if (selected.contains(clip.id)) {
                viewModel.deselectClipToDelete(clip.id)
            } else {
                viewModel.selectClipToDelete(clip)
            }
        } else {
            // Called for every opened clip before routing, whatever its type.
            viewModel.onPlaybackClipOpened(clip.type)
            if (clip.type == "xm") {
                val device = MainRepository.getDevice(clip.deviceId)
                // XM clips open in their own player unless the device is of type 82 or 84
                if (device?.type != DeviceTypes.LS_DVR && device?.type != DeviceTypes.LONGSE_DVR) {
                    val playerIntent =
                        Intent(context, PlaybackXMPlayerActivity::class.java)
                    playerIntent.putExtra(
                        "PlaybackXMPlayerActivity",
                        clip
                    )
                    context.startActivity(
                        playerIntent
                    )
                } else {
                    viewModel.setSelectedClip(clip, index, context.findActivity())
                }
            } else {
                viewModel.setSelectedClip(clip, index, context.findActivity())
            }
        }
    }
}
