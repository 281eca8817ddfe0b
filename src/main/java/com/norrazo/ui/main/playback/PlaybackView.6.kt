package com.norrazo.ui.main.playback

import android.annotation.SuppressLint
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeGesturesPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.norrazo.R
import com.norrazo.ui.compose.iconExtraSmall
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.utilities.PlaybackUtils

private const val TAG = "PlaybackView"

@SuppressLint("MutableCollectionMutableState")
@Composable
fun PlaybackView(
    deviceId: String,
    navController: NavController,
    snackBar: MutableState<SnackBar?>,
    bottomBar: MutableState<MainBottomBar>,
    viewModel: PlaybackViewModel = viewModel()
) {
    // These run on every recomposition, not only once, so load must tolerate being called again
    // with the same deviceId.
    bottomBar.value = MainBottomBar.Playback(deviceId)
    viewModel.load(deviceId, snackBar)

    val date = viewModel.date.value
    val videoState by viewModel.videoState.observeAsState(VideoPlaybackState.LOADING)
    val position = viewModel.position.value
    val playbackProgress by viewModel.playProgress.collectAsState(0f)
    val token by viewModel.refreshToken.observeAsState(null)

    BackHandler {
        navController.popBackStack()
    }

    Column(modifier = Modifier.safeGesturesPadding()) {
        when {
            // A refresh token takes priority over the playback state, so the live stream is shown
            // whatever videoState holds.
            token != null -> {
                LiveVideo(false, token!!, navController)
            }
            videoState == VideoPlaybackState.FOUND -> {
                LocalVideo(viewModel)
                PlaybackProgressTimeline(playbackProgress, viewModel.playbackFragments)
            }
            videoState == VideoPlaybackState.MISSING -> {
                NoRecordingView()
            }
            videoState == VideoPlaybackState.LIVE -> {
                StartLiveVideo(snackBar, navController)
            }
            else -> {
                LoadingView()
                // This runs on every recomposition while the state is LOADING or unrecognised, so
                // getVideoUrl may be called more than once before the state changes.
                viewModel.getVideoUrl()
            }
        }

        PlaybackDateSlider(date = date) { year, month, day ->
            val deviceCalendar = viewModel.deviceInfo.toCalendar()
            // Only an exact match with the device's own calendar date counts as today; any other
            // date requests recorded footage for that day.
            if (year == deviceCalendar.year &&
                month == deviceCalendar.month && day == deviceCalendar.day) {
                // Picking today's date switches the screen to live video, so the playing clip is
                // stopped before the state changes and is not left running behind the live view.
                video?.stop()

                viewModel.videoState.emitState(VideoPlaybackState.LIVE)
                // Clearing the token sends the screen to the LIVE branch, because a non-null token
                // would take precedence over every video state.
                viewModel.refreshToken.value = null
            } else {
                video?.stop()

                viewModel.videoState.emitState(VideoPlaybackState.LOADING)
                viewModel.getPlaybackVideo(year, month, day)
            }
        }

        // The timeline and scan indicator are hidden only when no recording exists, so they still
        // show while loading or live.
        if (videoState != VideoPlaybackState.MISSING) {
            val recording by PlaybackUtils.videoTimeline.observeAsState()

            val isScanning by viewModel.isScanning.observeAsState(true)

            if (isScanning) {
                LoadingSectionDeterminate()
            } else {
                LoadingSectionIndeterminate()
            }

            recording?.let {
                PlaybackTimeline(
                    it,
                    position,
                    Modifier.padding(end = paddingMedium),
                    onPositionChanged = viewModel::selectTimelineAt,
                    onScrollStateChanged = viewModel::changeScrollState
                )
            }
        }
    }
}

@Composable
private fun CloudIcon(color: Color? = Color.White, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .padding(paddingMedium)
            .background(color?.copy(alpha = 0.3f) ?: Color.Unspecified, RoundedCornerShape(50))
            .padding(paddingMedium)
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_cloud_backup),
            contentDescription = null,
            modifier = Modifier.size(iconExtraSmall),
            tint = if (MaterialTheme.colors.isLight) Color.Gray else Color.White
        )
    }
}

@Composable
private fun ClipDuration(duration: Int, color: Color, modifier: Modifier) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        // The translucent pill uses the same color as the icon and text so they stay matched.
        Box(modifier = Modifier.background(color.copy(alpha = 0.3f), RoundedCornerShape(50))) {
            Icon(
                painter = painterResource(R.drawable.ic_play),
                contentDescription = null,
                modifier = Modifier.size(iconExtraSmall),
                tint = color
            )
        }
        Text(
            text = PlaybackUtils.getCloudClipDurationString(duration),
            modifier = Modifier,
            color = color
        )
    }
}
