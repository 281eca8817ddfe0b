/*
 * View factory that ignores the Context and returns the same PlayerViewHolder it was constructed
 * with.
 */
package com.norrazo.ui.main.playback

import android.content.Context

import com.norrazo.ui.main.live.PlayerViewHolder

internal class PlaybackPlayerViewFactory(
    private val holder: PlayerViewHolder,
) : (Context) -> PlayerViewHolder {
    override fun invoke(context: Context): PlayerViewHolder = holder
}
