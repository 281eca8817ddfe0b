/*
 * Draws the control overlay shown over a playing clip. The overlay has a dimmed layer with a
 * centred play/pause button and a top row. The row shows the clip's metadata icon and title,
 * download, retry and options buttons in landscape, and a playback speed button.
 * PlaybackControlsContent takes its state holders and helpers in its constructor and lays
 * everything out when it is invoked. The private functions at the end turn each click into a
 * view-model call or a one-shot action object. State values are read inside invoke, so a change to
 * playing state, selected clip, speed or download percent recomposes the parts that read it.
 */
package com.norrazo.ui.main.playback

import android.content.Context
import android.content.res.Configuration
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ReplayCircleFilled
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material.icons.filled.VideoFile
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import com.norrazo.R
import com.norrazo.network.models.clips.Clip
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.compose.iconMedium
import com.norrazo.ui.compose.playerControl
import com.norrazo.ui.compose.textExtraSmall
import com.norrazo.ui.compose.composable.RowSpacerMedium
import com.norrazo.ui.compose.composable.RowSpacerSmall
import com.norrazo.utilities.ClipTypes
import com.norrazo.utilities.DeviceTypes

/**
 * Inputs arrive as State objects rather than plain values, so their values are read during
 * composition and Compose tracks them. The speed dialog flag is the only input written here, and
 * only by the speed button.
 */
internal class PlaybackControlsContent(
    private val isDoorbell: Boolean,
    private val viewModel: PlaybackViewModel,
    private val isPlayingState: State<Boolean>,
    private val configuration: Configuration,
    private val device: Device?,
    private val selectedClipState: State<Clip?>,
    private val context: Context,
    private val launcher: ActivityResultLauncher<String>,
    private val showPlaybackSpeedDialogState: MutableState<Boolean>,
    private val playbackSpeedState: State<Float>,
) {
    /**
     * Because invoke is an operator, the caller composes the overlay by calling an instance like a
     * function.
     */
    @Composable
    operator fun invoke() {
        // A doorbell takes the full available height; any other device takes 90% of it.
        val playbackHeight = if (isDoorbell) Modifier.fillMaxHeight() else Modifier.fillMaxHeight(0.9f)
        // pointerInput is keyed on Unit, so the tap detector is not restarted on recomposition and
        // keeps the viewModel captured when it was first set up.
        Box(
            modifier =
            Modifier
                .fillMaxWidth()
                .then(playbackHeight)
                .pointerInput(Unit) { playbackGestures(viewModel) },
            contentAlignment = Alignment.TopCenter,
        ) {
            // This box fills the outer box with 30% black behind the play button. The Row comes
            // later in the same parent, so it is drawn on top of this layer at the top edge.
            Box(
                modifier =
                Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.3f)),
                contentAlignment = Alignment.Center,
            ) {
                // The button is sized by playerControl, and the icon inside fills it.
                IconButton(
                    modifier = Modifier.size(playerControl),
                    onClick = { playPauseClick(viewModel) },
                    content = {
                        playPauseIconContent(isPlayingState)
                    },
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // Reading selectedClipState.value here makes the row recompose whenever the
                // selected clip changes.
                val metadata = ClipTypes.getPrioritizedMetadata(selectedClipState.value)
                RowSpacerMedium()
                // No clip is passed, so the icon depends only on the prioritized metadata.
                Icon(
                    painter = painterResource(ClipTypes.getMetadataIcon(null, metadata)),
                    contentDescription = null,
                    tint = Color.White,
                )
                val title = ClipTypes.getMetadataTitle(clip = null, metadata = metadata)
                // The title is a nullable string resource id. When it is null, both the small
                // spacer and the text are skipped and only the icon remains.
                title?.let {
                    RowSpacerSmall()
                    Text(text = stringResource(id = title), color = Color.White)
                }
                // This weighted spacer takes all leftover width, which pushes every later button
                // to the right end of the row.
                Spacer(modifier = Modifier.weight(1f))
                // Download, retry and options buttons appear only in landscape. The speed button
                // below appears in every orientation.
                if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // A selected clip without a url gets no download widgets, but the options
                    // button still shows.
                    selectedClipState.value?.url?.let { url ->
                        val downloadPercent by
                            PlaybackRepository
                                .getDownloadPercent(url)
                                .observeAsState()
                        // The delegated value is copied into a local, so the branch test and the
                        // text use a single read.
                        when (val percent = downloadPercent) {
                            null -> {
                                // While the observed percent is null, the download and retry
                                // buttons are shown side by side instead of progress.
                                IconButton(
                                    onClick = { downloadClick(context, viewModel, launcher) },
                                    content = {
                                        Icon(
                                            imageVector = Icons.Default.VideoFile,
                                            contentDescription = null,
                                            tint = Color.White,
                                        )
                                    },
                                )
                                IconButton(
                                    onClick = { retryDownloadClick(viewModel, context) },
                                    content = {
                                        Icon(
                                            imageVector = Icons.Default.ReplayCircleFilled,
                                            contentDescription = null,
                                            tint = Color.White,
                                        )
                                    },
                                )
                            }
                            else -> {
                                // The indicator gets no progress value, so it spins
                                // indeterminately. The number is shown only by the text; for
                                // example, 42 renders as "42%" centred over the spinner.
                                Box(contentAlignment = Alignment.Center) {
                                    CircularProgressIndicator(
                                        modifier = Modifier.size(iconMedium),
                                        strokeWidth = 2.dp,
                                    )
                                    Text(text = "$percent%", color = Color.White, fontSize = textExtraSmall)
                                }
                            }
                        }
                    }

                    // This button sits outside the url check, so in landscape it shows even
                    // without a clip.
                    IconButton(
                        onClick = { playbackOptionsClick(viewModel) },
                        content = {
                            Icon(
                                imageVector = Icons.Default.Tune,
                                contentDescription = null,
                                tint = Color.White,
                            )
                        },
                    )
                }
                // Device types 82 and 84 get a speed button without an action
                when (device?.type) {
                    // For these two types the speed button shows only an icon, its click does
                    // nothing, and it uses default colours with a white tint.
                    DeviceTypes.LS_DVR,
                    DeviceTypes.LONGSE_DVR -> {
                        TextButton(
                            onClick = {},
                            content = {
                                Icon(
                                    imageVector = Icons.Filled.Speed,
                                    contentDescription = null,
                                    tint = Color.White,
                                )
                            },
                        )
                    }
                    else -> {
                        // The label is the Float value followed by "x", so a speed of 1.0f reads
                        // "1.0x" and 1.5f reads "1.5x".
                        TextButton(
                            onClick = { showPlaybackSpeedClick(viewModel, showPlaybackSpeedDialogState) },
                            colors =
                            ButtonDefaults.textButtonColors(
                                contentColor = Color.White,
                            ),
                            content = { playbackSpeedContent(playbackSpeedState) },
                        )
                    }
                }
            }
        }
    }
}

// A tap anywhere on the player shows the controls.
private suspend fun PointerInputScope.playbackGestures(viewModel: PlaybackViewModel) =
    detectTapGestures(onTap = PlaybackControlsTapHandler(viewModel))

/**
 * A single toggle serves both play and pause, so which one happens is decided by the view model,
 * not by this button.
 */
private fun playPauseClick(viewModel: PlaybackViewModel) = viewModel.togglePlay()

/**
 * While playing, the pause drawable is shown; otherwise the play drawable is shown.
 */
@Composable
private fun playPauseIconContent(isPlayingState: State<Boolean>) = Icon(
    painter = painterResource(if (isPlayingState.value) R.drawable.ic_pause else R.drawable.ic_play),
    contentDescription = null,
    modifier = Modifier.fillMaxSize(),
    tint = Color.White,
)

/**
 * A new DownloadAction is built and run on every click, so nothing is kept between clicks.
 */
private fun downloadClick(context: Context, viewModel: PlaybackViewModel, launcher: ActivityResultLauncher<String>) =
    DownloadAction(context, viewModel, launcher)()

/**
 * Like downloadClick, each click builds a fresh ReselectClipAction and runs it at once. Note that
 * this function takes viewModel before context.
 */
private fun retryDownloadClick(viewModel: PlaybackViewModel, context: Context) = ReselectClipAction(viewModel, context)()

// The options of the clip being played: its stream (high or low quality).
private fun playbackOptionsClick(viewModel: PlaybackViewModel) = ToggleStreamTypeAction(viewModel)()

/**
 * The view model is told to keep the player controls on before the dialog flag turns true, so both
 * happen in the same click.
 */
private fun showPlaybackSpeedClick(viewModel: PlaybackViewModel, showPlaybackSpeedDialogState: MutableState<Boolean>) {
    viewModel.setShowPlayerControl(keepPlayerControlOn = true)
    showPlaybackSpeedDialogState.value = true
}

/**
 * Reading playbackSpeedState.value here recomposes only this label when the speed changes.
 */
@Composable
private fun playbackSpeedContent(playbackSpeedState: State<Float>) = Text(text = "${playbackSpeedState.value}x")
