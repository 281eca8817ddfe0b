package com.norrazo.ui.main.playback

/**
 * Identity mapping of an [Int] value
 *
 * @see PlaybackIntIdentity
 */
@Suppress("EXPERIMENTAL_API_USAGE")
object PlaybackIntIdentityAlt : (Int) -> Int {
    /**
     * Behaves the same as PlaybackIntIdentity; index 3 maps to 3.
     */
    override fun invoke(idx: Int): Int = idx
}
