/*
 * Supplies a composable lambda with a RowScope receiver that shows the common cancel string as
 * text on a transparent background. Because it is held in a top-level val, every caller reuses the
 * same lambda instance.
 */
package com.norrazo.ui.main.playback.recordings.fragment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.norrazo.R

internal val RecordingsTabFragmentCancelText: @Composable() (RowScope.() -> Unit) = {
    Text(
        text = stringResource(id = R.string.common_cancel),
        modifier = Modifier.background(Color.Transparent)
    )
}
