/*
 * Callback that forwards reselectClip to the view model with the held Context.
 */
package com.norrazo.ui.main.playback

import android.content.Context

class ReselectClipAction(private val viewModel: PlaybackViewModel, private val context: Context) :
    () -> Unit {
    override fun invoke() {
        viewModel.reselectClip(context)
    }
}
