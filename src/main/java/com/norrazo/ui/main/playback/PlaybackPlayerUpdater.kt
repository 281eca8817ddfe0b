/*
 * Callback run with the player view holder to bring its player in line with the current UI state.
 * It does nothing while either screenshot preview is showing, then branches on the view model's
 * player type. For the IJK player it pauses while the speed dialog is open. Otherwise it rebuilds
 * the player only when the requested speed differs, using clipFilePath, the device type's dewarp
 * value and the converted speed. For OpenGL it sets up each OpenGLSurfaceView child whose playback
 * source changed to clip.url.
 */
package com.norrazo.ui.main.playback

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.core.view.children

import com.norrazo.network.models.clips.Clip
import com.norrazo.network.models.devices.Device
import com.norrazo.raysharp.OpenGLSurfaceView
import com.norrazo.ui.main.live.PlayerViewHolder
import com.norrazo.utilities.DeviceTypes

internal class PlaybackPlayerUpdater(
    private val viewModel: PlaybackViewModel,
    private val clipFilePath: String,
    private val device: Device?,
    private val showScreenshotPreview: State<Boolean>,
    private val showFullscreenScreenshotPreview: State<Boolean>,
    private val showPlaybackSpeedDialog: MutableState<Boolean>,
    private val playbackSpeed: State<Float>,
    private val clip: Clip,
) : (PlayerViewHolder) -> Unit {
    override fun invoke(playerViewHolder: PlayerViewHolder) {
        if (showScreenshotPreview.value || showFullscreenScreenshotPreview.value) {
            return
        }
        when (viewModel.getPlayerType()) {
            PlayerType.IJK_PLAYER -> {
                val ijkPlayer = viewModel.getIJKPlayer()
                // While the speed dialog is open the player stays paused and the playing flag is
                // cleared, so nothing is rebuilt until the dialog closes.
                if (showPlaybackSpeedDialog.value) {
                    ijkPlayer.mMediaPlayer.pause()
                    viewModel.setIsPlaying(false)
                    return
                }
                // Both sides use the getIPCPlaybackSpeed result, so an unchanged selection leaves
                // the running player alone instead of recreating it.
                if (ijkPlayer.speed == viewModel.getIPCPlaybackSpeed(playbackSpeed.value)) {
                    return
                }
                // The old player is released before its replacement is created and handed to the
                // holder.
                ijkPlayer.release(true)
                val dewrapValue = DeviceTypes.getDewarpValue(device?.type)
                val ipcPlaybackSpeed = viewModel.getIPCPlaybackSpeed(playbackSpeed.value)
                val mediaPlayer =
                    viewModel
                        .createNewIJKPlayer(
                            clipFilePath,
                            dewrapValue,
                            ipcPlaybackSpeed,
                            device?.type,
                        )
                viewModel.setIsPlaying(true)
                playerViewHolder.update(mediaPlayer)
                playerViewHolder.animateFadeIn()
            }

            PlayerType.OPEN_GL -> {
                playerViewHolder.children.forEach updateBlock@{
                    // Children that are not OpenGLSurfaceView are skipped, and return@updateBlock
                    // ends only this child's iteration, not the whole update.
                    val openGLSurfaceView = it as? OpenGLSurfaceView ?: return@updateBlock
                    if (!openGLSurfaceView.checkIfPlaybackChanges(clip.url)) return@updateBlock
                    viewModel.setOpenGLPlayer(openGLSurfaceView)
                    openGLSurfaceView.setup(clip.url, true)
                    playerViewHolder.animateFadeIn()
                }
            }

            else ->
            {
            }
        }
    }
}
