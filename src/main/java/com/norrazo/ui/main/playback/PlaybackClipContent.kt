/*
 * Draws nothing until a clip is selected. Then it builds a player view for that clip and stacks,
 * top to bottom, the player box, the time row with its seek slider, the stream type toggle and the
 * share button. Zoom and offset are MutableStates owned by the caller; they are handed to the zoom
 * gesture detector and read by the graphics layer, so scale and pan apply to the view without
 * laying it out again. Buttons and the slider pass their events to small action objects that wrap
 * the view model, and showPlaybackSpeedDialog is the one flag this composable both reads and
 * clears.
 */
package com.norrazo.ui.main.playback

import android.content.Context
import android.content.res.Configuration
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Slider
import androidx.compose.material.TextButton
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.ui.res.painterResource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.norrazo.R
import com.norrazo.network.models.clips.Clip
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.norrazo.raysharp.OpenGLSurfaceView
import com.norrazo.raysharp.RaySharpStreamType
import com.norrazo.ui.compose.composable.FullScreenLoading
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.live.PlayerViewHolder

/**
 * The selected clip's player: the player view (zoomed and panned by pinch and drag), the controls
 * while they are shown, the time row and seek slider, the stream type of a recorder's clip and
 * the playback speed dialog. A landscape clip keeps its own aspect ratio in portrait.
 */
@Composable
internal fun PlaybackClipContent(
    zoom: MutableState<Float>,
    offset: MutableState<Offset>,
    configuration: Configuration,
    isDoorbell: Boolean,
    selectedClip: State<Clip?>,
    dimensions: State<Pair<Int, Int>?>,
    selectedClipFilePath: State<String?>,
    isSquare: Boolean,
    viewModel: PlaybackViewModel,
    deviceType: Int?,
    context: Context,
    playbackSpeed: State<Float>,
    playbackViewOption: State<PlaybackViewOption>,
    showScreenshotPreview: State<Boolean>,
    showFullscreenScreenshotPreview: State<Boolean>,
    showPlaybackSpeedDialog: MutableState<Boolean>,
    showPlayerControl: State<Boolean>,
    isPlaying: State<Boolean>,
    launcher: ActivityResultLauncher<String>,
    isPortraitAspectRatio: Boolean,
    playbackProgressValue: State<Float>,
    rsStreamType: State<RaySharpStreamType>,
) {
    // With no selected clip the whole function returns early, so neither the player nor the speed
    // dialog is drawn.
    val clip = selectedClip.value ?: return
    val device = MainRepository.getDevice(clip.deviceId)
    val path = selectedClipFilePath.value
    // The holder carries the player's view: a recorder's OpenGL view, or ExoPlayer's view playing
    // the clip's file; the ijkplayer's view is put in by PlaybackPlayerUpdater.
    val holder = remember(clip.id, path) {
        // Keyed on the clip id and the file path, so a new holder is built when either changes. A
        // path that arrives after loading therefore creates the ExoPlayer view then.
        PlayerViewHolder(context).apply {
            when (viewModel.getPlayerType()) {
                PlayerType.OPEN_GL -> update(OpenGLSurfaceView(context))
                // For ExoPlayer, a null or empty path leaves the holder without a view.
                PlayerType.EXO_PLAYER -> if (!path.isNullOrEmpty()) update(StyledPlayerView(context).apply {
                    // The built-in controller is off because this composable draws its own
                    // controls over the view.
                    useController = false
                    // The speed is read only when the player is created. Because speed is not a
                    // remember key, a later speed change does not rebuild the player here.
                    player = viewModel.createNewExoPlayer(path, playbackSpeed.value)
                })
                else -> {}
            }
        }
    }
    val landscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    // Unknown dimensions count as 0 by 0, which rules out the aspect ratio branch below.
    val (width, height) = dimensions.value ?: (0 to 0)
    Column(Modifier.fillMaxSize().background(Color.Black)) {
        // The box keeps the clip's ratio only in portrait for a clip that is not from a doorbell,
        // not square and not portrait, and whose size is known. For example, 1920 by 1080 gives
        // about 1.78, so a 360dp wide box is about 202dp tall. In every other case the box takes
        // the height left in the column. Both gesture detectors are keyed on clip.id, so they
        // restart for a new clip.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    if (!landscape && !isDoorbell && !isSquare && !isPortraitAspectRatio && width > 0 && height > 0)
                        Modifier.aspectRatio(width.toFloat() / height)
                    else Modifier.weight(1f)
                )
                .pointerInput(clip.id) { detectPlaybackZoom(zoom, offset) }
                .pointerInput(clip.id) { detectTapGestures(onTap = PlaybackControlsTapHandler(viewModel)) },
            contentAlignment = Alignment.Center,
        ) {
            // Until the file path is known, a loading screen takes the player's place.
            if (path == null) {
                FullScreenLoading(stringResource(R.string.common_loading))
            } else {
                // The factory returns the holder's view once, and the updater runs on every
                // recomposition. Zoom and offset are drawn through the graphics layer, so the view
                // keeps its size and layout.
                AndroidView(
                    factory = PlaybackPlayerViewFactory(holder),
                    modifier = Modifier
                        .fillMaxSize()
                        .graphicsLayer(
                            scaleX = zoom.value,
                            scaleY = zoom.value,
                            translationX = offset.value.x,
                            translationY = offset.value.y,
                        ),
                    update = PlaybackPlayerUpdater(
                        viewModel, path, device, showScreenshotPreview, showFullscreenScreenshotPreview,
                        showPlaybackSpeedDialog, playbackSpeed, clip,
                    ),
                )
            }
            // The controls are drawn inside the same box, over the player view.
            if (showPlayerControl.value) {
                PlaybackControlsContent(
                    isDoorbell, viewModel, isPlaying, configuration, device, selectedClip, context, launcher,
                    showPlaybackSpeedDialog, playbackSpeed,
                )()
            }
        }
        // In portrait scrub view the time row and slider are hidden; in landscape they are always
        // shown.
        if (playbackViewOption.value != PlaybackViewOption.SCRUB_VIEW || landscape) {
            PlaybackControlsRow(viewModel, deviceType, isPortraitAspectRatio, selectedClip, playbackProgressValue, context, configuration)()
            // The slider uses its default 0 to 1 range, so the progress value is read as a
            // fraction of the clip. Dragging and releasing go to separate actions.
            Slider(
                value = playbackProgressValue.value,
                onValueChange = ProgressSeekAction(viewModel),
                onValueChangeFinished = PlaybackSeekEndAction(viewModel),
                modifier = Modifier.fillMaxWidth(),
            )
        }
        // Only ray_sharp clips get the stream type toggle, labelled with the current stream type.
        if (clip.type == "ray_sharp") {
            TextButton(onClick = ToggleStreamTypeAction(viewModel)) { StreamTypeLabel(rsStreamType)() }
        }
        // Shares the clip: its file, saved to the phone, goes to the system's share sheet.
        IconButton(onClick = ShareAction(viewModel, context)) {
            Icon(painterResource(R.drawable.ic_share), stringResource(R.string.common_share), tint = Color.White)
        }
    }
    // The dialog is outside the column, so it layers over the whole screen; dismissing it clears
    // the flag.
    if (showPlaybackSpeedDialog.value) {
        PlaybackSpeedOptionsDialog(viewModel, playbackSpeed.value) { showPlaybackSpeedDialog.value = false }
    }
}
