/*
 * Composable that wraps the night vision drop-down in a titled settings section with large
 * horizontal padding. It runs inside an animated visibility scope. Its content slot is
 * NightVisionDropDownContent, which passes control to the activity's drop-down bound to the
 * display view model.
 */
package com.norrazo.ui.main.devices.rs

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.Settings
import com.norrazo.ui.compose.paddingLarge

class NightVisionSettings(
    private val activity: DeviceSettingsRecorderCameraSettingsActivity,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(visibilityScope: AnimatedVisibilityScope) {
        // The title is resolved from resources during composition, so it follows the current
        // configuration, such as the locale.
        Settings(
            title = stringResource(id = R.string.title_night_vision),
            modifier = Modifier.padding(horizontal = paddingLarge),
            content = NightVisionDropDownContent(activity),
        )
    }
}
