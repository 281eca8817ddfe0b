/*
 * Composable row content that shows one night-vision option as text, resolving the option's string
 * resource in the current configuration.
 */
package com.norrazo.ui.main.devices.rs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

class ColorNightVisionOptionLabel(private val option: DeviceSettingsDVRDisplayViewModel.ColorNightVisionOption): @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Text(text = stringResource(option.resource))
    }
}
