/*
 * Composable bottom row of the playback controls, with a white elapsed/total time label on the
 * left and a fullscreen icon on the right that toggles screen orientation. The label is rebuilt on
 * each recomposition from the view model's player type, the device type and the progress fraction,
 * so it follows the slider as those State values change. Most branches scale their player's total
 * duration by the progress fraction and format both values with Utils.convertTimeMillisToMinute. A
 * branch that cannot get a duration leaves the label empty.
 */
package com.norrazo.ui.main.playback

import android.content.Context
import android.content.res.Configuration

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.norrazo.R
import com.norrazo.network.models.clips.Clip
import com.norrazo.ui.compose.iconSmall
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.Utils

import kotlin.math.roundToLong

/**
 * When deviceType is null, the IJK branch uses its default formatting; context and configuration
 * are only passed on to ToggleOrientationAction.
 */
class PlaybackControlsRow(
    private val viewModel: PlaybackViewModel,
    private val deviceType: Int?,
    private val isPortraitAspectRatio: Boolean,
    private val selectedClip: State<Clip?>,
    private val playbackProgress: State<Float>,
    private val context: Context,
    private val configuration: Configuration
) {
    @Composable
    operator fun invoke() {
        // Determine the duration string.
        val durationString = when (viewModel.getPlayerType()) {
            PlayerType.EXO_PLAYER -> {
                var result = ""
                // A negative duration, such as ExoPlayer's unset value before loading, leaves the
                // label empty; for example, a duration of 120000 ms at progress 0.25 gives 30000
                // ms elapsed.
                viewModel.getExoPlayer().duration.let { duration ->
                    if (duration >= 0L) {
                        val currentTimeMillis =
                            duration.times(playbackProgress.value).roundToLong()
                        result = "${Utils.convertTimeMillisToMinute(currentTimeMillis)}" +
                                "/" +
                                Utils.convertTimeMillisToMinute(duration)
                    }
                }
                result
            }

            PlayerType.IJK_PLAYER -> {
                when (deviceType) {
                    DeviceTypes.LS_DVR,
                    DeviceTypes.LONGSE_DVR -> {
                        // For these DVR types the string comes from PlaybackRepository and is
                        // based on the selected clip, not on a player duration.
                        PlaybackRepository.getXMProgressionDurationString(
                            clip = selectedClip.value,
                            playbackProgressValue = playbackProgress.value
                        )
                    }

                    else -> {
                        var result = ""
                        viewModel.getIJKPlayer().mMediaPlayer?.let { mediaPlayer ->
                            val duration = mediaPlayer.duration
                            if (duration >= 0L) {
                                // Here 1000 ms is added to the elapsed time, so progress 0.5 of a
                                // 60000 ms clip gives 31000 ms.
                                val currentTimeMillis =
                                    (duration * playbackProgress.value).roundToLong() + 1000
                                result = "${Utils.convertTimeMillisToMinute(currentTimeMillis)}" +
                                        "/" +
                                        Utils.convertTimeMillisToMinute(duration)
                            }
                        }
                        result
                    }
                }
            }

            PlayerType.OPEN_GL -> {
                var result = ""
                // If getOpenGLPlayer returns null the label stays empty; otherwise the duration is
                // used without a sign check.
                viewModel.getOpenGLPlayer()?.let { openGLSurfaceView ->
                    val totalDuration = openGLSurfaceView.duration
                    val currentTimeMillis =
                        totalDuration.times(playbackProgress.value).roundToLong()

                    result = "${Utils.convertTimeMillisToMinute(currentTimeMillis)}" +
                            "/" +
                            Utils.convertTimeMillisToMinute(totalDuration)
                }
                result
            }

            else -> {
                ""
            }
        }

        // Extra bottom padding is added only for a portrait aspect ratio.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .then(if (isPortraitAspectRatio) Modifier.padding(bottom = paddingLarge) else Modifier),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom
        ) {
            Text(
                text = durationString,
                modifier = Modifier.padding(horizontal = paddingMedium, vertical = 0.dp),
                color = Color.White
            )

            // The weighted spacer takes all leftover width, which pushes the icon to the right
            // edge.
            Spacer(modifier = Modifier.weight(1f, fill = true))

            // The click action is built on each recomposition with the current configuration, so
            // it toggles relative to the orientation at that time.
            Icon(
                painter = painterResource(id = R.drawable.ic_fullscreen),
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = paddingMedium, vertical = 0.dp)
                    .size(iconSmall)
                    .clickable(onClick = ToggleOrientationAction(context, configuration)),
                tint = Color.White
            )
        }
    }
}
