/*
 * Shows the painter as an image filling 90% of the space it is given, with no content description.
 */
package com.norrazo.swannshield.lib.ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter

class DoorbellImageContent(private val painter: Painter) {
    @Composable
    operator fun invoke() {
        // A null contentDescription leaves the image out of what accessibility services read.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(0.9f)
        )
    }
}
