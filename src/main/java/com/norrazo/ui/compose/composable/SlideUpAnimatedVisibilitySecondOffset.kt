package com.norrazo.ui.compose.composable

/**
 * Matches the first slide-up offset, so both directions move half the height.
 */
internal object SlideUpAnimatedVisibilitySecondOffset : (Int) -> Int {
    override fun invoke(heightPx: Int): Int = -heightPx / 2
}
