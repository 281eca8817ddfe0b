/*
 * Supplies a fresh PlaybackFragment on every invocation, as a no-argument function object.
 */
package com.norrazo.ui.main

import com.norrazo.ui.main.playback.PlaybackFragment

object PlaybackFragmentFactory : () -> PlaybackFragment {
    override fun invoke() = PlaybackFragment()
}
