/*
 * Settings row with a brightness icon and the image adjustment title, whose tap asks the
 * activity's display view model to show the image adjustment view.
 */
package com.norrazo.ui.main.devices.rs

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import com.norrazo.R
import com.norrazo.ui.compose.composable.SettingsInformation

internal class ImageAdjustmentRow(private val activity: DeviceSettingsRecorderCameraSettingsActivity) :
    @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        SettingsInformation(
            iconResId = R.drawable.ic_settings_brightness,
            titleResId = R.string.image_adjustment,
            clickable = { activity.displayViewModel.showImageAdjustmentView() },
        )
    }
}
