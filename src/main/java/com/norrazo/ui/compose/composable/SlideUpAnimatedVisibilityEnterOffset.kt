/*
 * The height is negated before dividing, so 201 becomes -201 / 2, which is -100.
 */
package com.norrazo.ui.compose.composable

/**
 * Negative half height, e.g. 200 gives -100; odd heights truncate toward zero.
 */
internal object SlideUpAnimatedVisibilityEnterOffset : (Int) -> Int {
    override fun invoke(heightPx: Int): Int = -heightPx / 2
}
