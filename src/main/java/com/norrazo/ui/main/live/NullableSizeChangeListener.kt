/*
 * Wraps a width-and-height listener so it is called only when both values are non-null.
 */
package com.norrazo.ui.main.live

private class NullableSizeChangeListener(private val sizeChangeListener: (Int, Int) -> Unit) : (Int?, Int?) -> Unit {
    override fun invoke(width: Int?, height: Int?) {
        if (width == null || height == null) return
        sizeChangeListener(width, height)
    }
}
