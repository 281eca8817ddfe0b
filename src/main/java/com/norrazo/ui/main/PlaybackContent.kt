/*
 * Composes the playback screen, handing it both view models plus the screenshot-sharing contract
 * and storage permission launcher held by the activity.
 */
package com.norrazo.ui.main

import androidx.compose.runtime.Composable
import com.norrazo.ui.main.playback.PlaybackView

class PlaybackContent(private val activity: MainActivity) {
    @Composable
    operator fun invoke() {
        PlaybackView(
            viewModel = activity.mainViewModel,
            playbackViewModel = activity.playbackViewModel,
            shareScreenshotActivityResultContract = activity.playbackShareScreenshotActivityResultContract,
            getStoragePermissionLauncher = activity.getStoragePermissionLauncher
        )
    }
}
