/*
 * A composable entry point that draws the given activity's AdditionalSettings content.
 */
package com.norrazo.ui.main.devices

import androidx.compose.runtime.Composable

@Composable
fun SystemSettingsContent(activity: SystemSettingsActivity) {
    activity.AdditionalSettings()
}
