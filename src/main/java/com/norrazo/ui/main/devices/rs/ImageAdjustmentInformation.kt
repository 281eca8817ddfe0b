/*
 * Composable, typed to run inside an animated visibility scope, that shows a settings row with a
 * brightness icon and the image adjustment label. Tapping the row opens the image adjustment view
 * through ImageAdjustmentClickHandler.
 */
package com.norrazo.ui.main.devices.rs

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import com.norrazo.R
import com.norrazo.ui.compose.composable.SettingsInformation

class ImageAdjustmentInformation(
    private val activity: DeviceSettingsRecorderCameraSettingsActivity,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(visibilityScope: AnimatedVisibilityScope) {
        SettingsInformation(
            iconID = R.drawable.ic_settings_brightness,
            labelID = R.string.image_adjustment,
            clickHandler = ImageAdjustmentClickHandler(activity),
        )
    }
}
