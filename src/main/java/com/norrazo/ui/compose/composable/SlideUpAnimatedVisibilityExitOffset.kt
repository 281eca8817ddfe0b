/*
 * Maps a height in pixels to minus half of it, e.g. 151 gives -75.
 */
package com.norrazo.ui.compose.composable

/**
 * Matches the slide-up enter offset, so both directions move half the height.
 */
internal object SlideUpAnimatedVisibilityExitOffset : (Int) -> Int {
    override fun invoke(heightPx: Int): Int = -heightPx / 2
}
