package com.norrazo.ui.main.playback

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.MutableState

/**
 * Open the clip deletion confirmation dialog
 *
 * @see showDeletionDialog
 *
 * @param deletionDialog holder of the confirmation dialog
 * @param context Context
 * @param viewModel PlaybackViewModel
 */
@Suppress("EXPERIMENTAL_API_USAGE")
class PlaybackShowDeletionDialog(
        private val deletionDialog: MutableState<AlertDialog?>,
        private val context: Context,
        private val viewModel: PlaybackViewModel,
) : () -> Unit {
    /**
     * Passes the dialog holder so that showDeletionDialog can store the created dialog in it and
     * reach it later.
     */
    override fun invoke() {
        showDeletionDialog(deletionDialog, context, viewModel)
    }
}
