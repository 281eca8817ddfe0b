package com.norrazo.ui.compose.composable

/**
 * Same half-size negative offset as the first, e.g. width 300 gives -150.
 */
internal object SlideAnimatedVisibilitySecondOffset : (Int) -> Int {
    override fun invoke(widthPx: Int): Int = -widthPx / 2
}
