package com.norrazo.ui.main.playback

/**
 * Identity mapping of an [Int] value
 */
@Suppress("EXPERIMENTAL_API_USAGE")
object PlaybackFilterRowEnterOffset : (Int) -> Int {
    /**
     * Returns its input unchanged, for example 5 maps to 5.
     */
    override fun invoke(value: Int): Int = value
}
