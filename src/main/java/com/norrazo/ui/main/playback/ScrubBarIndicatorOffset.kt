/*
 * Positions the scrub-bar indicator at the animated marker's x offset, rounded to whole pixels. It
 * raises the indicator 7 dp, converted to pixels with the given density, and reads the offset anew
 * on each call.
 */
package com.norrazo.ui.main.playback

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

internal class ScrubBarIndicatorOffset(
    private val offsetX: Animatable<Float, AnimationVector1D>,
) : Function1<Density, IntOffset> {
    override fun invoke(density: Density): IntOffset {
        return IntOffset(
            x = offsetX.value.roundToInt(),
            y = -density.run { 7.dp.roundToPx() }
        )
    }
}
