/*
 * Draws a 32 dp playback icon whose drawable follows the playing flag.
 */
package com.norrazo.ui.main.profile.swannshield

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.norrazo.R

@Composable
internal fun ShieldDialectPlayIcon(isPlaying: Boolean) {
    Icon(
        painter = rememberVectorPainter(
            ImageVector.vectorResource(
                id = if (isPlaying) {
                    R.drawable.ic_stop
                } else {
                    R.drawable.ic_play_shield
                }
            )
        ),
        contentDescription = null,
        modifier = Modifier.size(32.dp)
    )
}
