/*
 * Provides a composable lambda that draws the help-outline drawable as an icon, with no content
 * description for accessibility services.
 */
package com.norrazo.ui.main.playback.recordings

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.norrazo.R

internal val RecordingsActivityHelpIcon: @Composable() (() -> Unit) = {
    Icon(painter = painterResource(id = R.drawable.ic_help_outline), contentDescription = null)
}
