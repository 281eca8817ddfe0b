package com.norrazo.ui.compose.composable

// Offset of minus half the size for the slide animation.
internal object SlideAnimatedVisibilityEnterOffset : (Int) -> Int {
    /**
     * Integer division truncates toward zero: width 101 gives -50, width 100 gives -50.
     */
    override fun invoke(widthPx: Int): Int = -widthPx / 2
}
