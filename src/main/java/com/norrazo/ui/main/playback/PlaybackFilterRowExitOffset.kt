package com.norrazo.ui.main.playback

/**
 * Identity mapping of an [Int] value
 *
 * @see PlaybackFilterRowEnterOffset
 */
@Suppress("EXPERIMENTAL_API_USAGE")
object PlaybackFilterRowExitOffset : (Int) -> Int {
    /**
     * Behaves the same as PlaybackFilterRowEnterOffset; a width of 3 maps to 3.
     */
    override fun invoke(fullWidth: Int): Int = fullWidth
}
