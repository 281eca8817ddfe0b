/*
 * A no-op action: invoking it does nothing at all.
 */
package com.norrazo.ui.main.playback

internal object EmptyMergeAction : () -> Unit {
    override fun invoke() {
    }
}
