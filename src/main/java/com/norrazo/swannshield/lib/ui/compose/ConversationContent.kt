/*
 * Thin composable wrapper that passes the view model and transcript unchanged to Conversation and
 * adds nothing of its own.
 */
package com.norrazo.swannshield.lib.ui.compose

import androidx.compose.runtime.Composable
import com.norrazo.swannshield.lib.ui.viewmodel.ShieldTranscriptViewModel
import com.norrazo.swannshield.lib.ui.viewmodel.SwannShieldTranscript

@Composable
internal fun ConversationContent(
    viewModel: ShieldTranscriptViewModel,
    transcript: SwannShieldTranscript,
) {
    Conversation(viewModel, transcript)
}
