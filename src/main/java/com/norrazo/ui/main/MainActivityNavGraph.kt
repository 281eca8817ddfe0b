/*
 * Registers the main screen's navigation destinations (shield, activities, playback, live, modes,
 * devices) on a NavGraphBuilder, using view models held by MainActivity. Each destination's
 * LaunchedEffect runs its side effects when that destination enters composition, updating shared
 * state in MainRepository, LiveRepository and RaySharpRepository. Entering playback sets the
 * playback-tab flag. Live, modes and devices release the playback players. Preview-frame dumping
 * is started on modes and devices but stopped on live.
 */
package com.norrazo.ui.main

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.norrazo.R
import com.norrazo.raysharp.RaySharpRepository
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.FullScreenLoading
import com.norrazo.ui.main.devices.DevicesEmpty
import com.norrazo.ui.main.devices.DevicesView
import com.norrazo.ui.main.live.LiveRepository
import com.norrazo.ui.main.live.LiveView
import com.norrazo.ui.main.modes.ModesView
import com.norrazo.ui.main.shield.ShieldView
import com.norrazo.utilities.DeviceTypes

private fun NavGraphBuilder.activitiesRoute(activity: MainActivity) {
    // ActivitiesEntryContent(activity) returns a function that is then invoked with the back stack
    // entry.
    composable("activities") { ActivitiesEntryContent(activity)(it) }
}

private fun NavGraphBuilder.shieldRoute(activity: MainActivity) {
    composable("shield") {
        ShieldView()
    }
}

/**
 * userHaveDevicesPaired is tri-state: true, false, or null while the answer is still unknown.
 */
fun NavGraphBuilder.mainNavGraph(activity: MainActivity, navController: NavHostController, userHaveDevicesPaired: State<Boolean?>) {
    shieldRoute(activity)
    activitiesRoute(activity)

    composable("playback") {
        // With a Unit key, this effect runs once each time the destination enters composition, not
        // on recomposition.
        LaunchedEffect(Unit) {
            MainRepository.setOnPlaybackTab(true)
        }
        NorraZoSurface {
            PlaybackContent(activity)()
        }
    }

    composable("live"){
        LaunchedEffect(Unit) {
            LiveRepository.setSelectedLiveViewId(null)
            MainRepository.setOnPlaybackTab(false)
            activity.playbackViewModel.releaseAllPlayers()
            activity.playbackViewModel.setSelectedClip(null, null, null)
            RaySharpRepository.stopAllPlaybackThumbnails()
            // Restart the RaySharp players of the live views once playback has been released
            Handler(Looper.getMainLooper()).postDelayed({
                // Only devices whose type is RS_DVR get their player restarted. Live views with an
                // unknown device or another type are skipped.
                LiveRepository.liveViews.value?.forEach {
                    when(MainRepository.getDevice(it.deviceId)?.type) {
                        DeviceTypes.RS_DVR -> LiveRepository.getRSPlayer(it)?.start()
                    }
                }
            }, 500)
            // This runs right away, before the posted restart fires about 500 ms later.
            MainRepository.stopDumpingPreviewFrames()
        }
        val refreshKey by LiveRepository.liveRefreshKey.observeAsState()
        // When liveRefreshKey changes, LiveView and its remembered state are discarded and built
        // anew.
        key(refreshKey) {
            LiveView(activity.mainViewModel, activity.liveViewModel, activity.alarmViewModel, activity::refresh)
        }
    }

    composable("modes"){
        LaunchedEffect(Unit) {
            activity.playbackViewModel.releaseAllPlayers()
            MainRepository.startDumpingPreviewFrames()
        }
        NorraZoSurface {
            ModesView(activity.modesViewModel, activity.alarmViewModel)
        }
    }

    composable("devices"){
        LaunchedEffect(Unit) {
            activity.playbackViewModel.releaseAllPlayers()
            MainRepository.startDumpingPreviewFrames()
        }
        NorraZoSurface {
            // Null falls to the else branch and shows the loading screen until pairing status is
            // known.
            when (userHaveDevicesPaired.value) {
                true -> DevicesView(activity.destroyAppActivityLauncher, activity.alarmViewModel, navController)
                false -> DevicesEmpty()
                else -> FullScreenLoading(text = stringResource(id = R.string.common_loading))
            }
        }
    }
}
