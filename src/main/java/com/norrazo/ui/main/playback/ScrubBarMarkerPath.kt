/*
 * Traces an open downward V for the marker, from a quarter of the width at the top to the bottom
 * centre and back up to three quarters. Layout direction is ignored.
 */
package com.norrazo.ui.main.playback

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.LayoutDirection

internal object ScrubBarMarkerPath : Function3<Path, Size, LayoutDirection, Unit> {
    override fun invoke(path: Path, size: Size, direction: LayoutDirection) {
        path.moveTo(size.width * 0.25f, 0f)
        path.lineTo(size.width / 2f, size.height)
        path.lineTo(size.width * 0.75f, 0f)
    }
}
