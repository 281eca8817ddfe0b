/*
 * Positions the scrub-bar label at the marker's rounded x offset, raised 32 dp using the given
 * density. It reads offsetX on every call, so it follows the animation.
 */
package com.norrazo.ui.main.playback

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

internal class ScrubBarLabelOffset(
    private val offsetX: Animatable<Float, AnimationVector1D>
) : Function1<Density, IntOffset> {
    override fun invoke(density: Density): IntOffset {
        return IntOffset(
            x = offsetX.value.roundToInt(),
            y = -density.run { 32.dp.roundToPx() }
        )
    }
}
