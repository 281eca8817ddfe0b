/*
 * Supplies a composable lambda with a RowScope receiver that shows the bt_delete string as text,
 * with no modifier or styling.
 */
package com.norrazo.ui.main.playback.recordings.fragment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norrazo.R

internal val RecordingsTabFragmentDeleteText: @Composable() (RowScope.() -> Unit) = {
    Text(text = stringResource(id = R.string.bt_delete))
}
