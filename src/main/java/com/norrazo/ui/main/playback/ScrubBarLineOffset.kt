/*
 * Places the scrub-bar line at the marker's x offset, rounded to pixels, with no vertical shift.
 * The density argument is not used.
 */
package com.norrazo.ui.main.playback

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

internal class ScrubBarLineOffset(
    private val offsetX: Animatable<Float, AnimationVector1D>
) : Function1<Density, IntOffset> {
    override fun invoke(density: Density) = IntOffset(offsetX.value.roundToInt(), 0)
}
