/*
 * A frame layout that takes in a player view, detaching it from its previous parent first, and can
 * fade itself in.
 */
package com.norrazo.ui.main.live

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Hosts one shared player view (IjkVideoView or OpenGLSurfaceView) inside a Compose AndroidView.
 * The players live in LiveRepository and move between holders: update() takes the player from
 * the holder that showed it before.
 */
class PlayerViewHolder(context: Context) : FrameLayout(context) {

    fun update(player: View?) {
        // Null players and players already in this holder are ignored, so repeated update calls do
        // not remove and re-add the same view.
        if (player == null || player.parent === this) return
        (player.parent as? ViewGroup)?.removeView(player)
        // An Android view can have only one parent, which is why the player was detached above.
        // Clearing here drops whatever this holder showed before.
        removeAllViews()
        addView(player, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun animateFadeIn() {
        alpha = 0f
        // Alpha is reset to 0 first, so the 300 ms fade always starts from invisible, even when
        // called in the middle of an earlier fade.
        animate().alpha(1f).setDuration(300).start()
    }
}
