package com.norrazo.ui.main.playback

/**
 * Negates its argument; Int.MIN_VALUE overflows and returns itself.
 */
object PlaybackOptionsNegate2: Function1<Int, Int> {
    override fun invoke(p1: Int): Int {
        return -p1
    }
}
