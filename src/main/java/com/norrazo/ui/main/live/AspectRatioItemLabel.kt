/*
 * Shows the text label for an aspect ratio inside a row by mapping the ratio to a string resource.
 */
package com.norrazo.ui.main.live

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.norrazo.R

@Composable
internal fun RowScope.AspectRatioItemLabel(ratio: AspectRatio) {
    // This when has no else branch, so it must cover every AspectRatio value; adding a value
    // breaks compilation until the value gets a label here.
    val labelId = when (ratio) {
        AspectRatio.FULL_SCREEN -> R.string.raysharp_ratio_0
        AspectRatio.ASPECT_4_3 -> R.string.raysharp_ratio_2
        AspectRatio.ASPECT_16_9 -> R.string.raysharp_ratio_3
        AspectRatio.ASPECT_1_1 -> R.string.ijkplayer_ratio_6
    }

    Text(stringResource(id = labelId))
}
