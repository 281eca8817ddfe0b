/*
 * Gives one full width to the left, for example 300 becomes -300.
 */
package com.norrazo.ui.main.playback

/**
 * Negates its argument; Int.MIN_VALUE overflows and returns itself.
 */
object PlaybackDateRowEnterOffset: Function1<Int, Int> {
    override fun invoke(fullWidth: Int): Int {
        return -fullWidth
    }
}
