/*
 * Composable, run inside an animated visibility scope, that shows a settings row with the clip
 * settings icon and label. Tapping the row runs ClipSettingsClickHandler, which opens the clip
 * settings view.
 */
package com.norrazo.ui.main.devices.rs

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import com.norrazo.R
import com.norrazo.ui.compose.composable.SettingsInformation

class ClipSettingsInformation(
    private val activity: DeviceSettingsRecorderCameraSettingsActivity,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(visibilityScope: AnimatedVisibilityScope) {
        // A new click handler is built on each recomposition, and it holds only the activity
        // reference.
        SettingsInformation(
            iconID = R.drawable.ic_clip_settings,
            labelID = R.string.clip_settings,
            clickHandler = ClipSettingsClickHandler(activity),
        )
    }
}
