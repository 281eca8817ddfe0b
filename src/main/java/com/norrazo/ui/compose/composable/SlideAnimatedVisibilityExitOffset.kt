/*
 * Takes a width in pixels and returns minus half of it, so an odd width such as 301 gives -150.
 */
package com.norrazo.ui.compose.composable

/**
 * Same half-size negative offset as the enter offset, e.g. width 300 gives -150.
 */
internal object SlideAnimatedVisibilityExitOffset : (Int) -> Int {
    override fun invoke(widthPx: Int): Int = -widthPx / 2
}
