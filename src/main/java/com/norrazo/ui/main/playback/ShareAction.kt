/*
 * When invoked, asks the view model to share and passes a callback that opens a share chooser for
 * the file path it receives.
 */
package com.norrazo.ui.main.playback

import android.content.Context

class ShareAction(
    private val viewModel: PlaybackViewModel,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        viewModel.share(context, ShareFileCallback(context))
    }
}
