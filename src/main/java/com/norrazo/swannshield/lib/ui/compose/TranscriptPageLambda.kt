/*
 * Renders the transcript page from a view model, a transcript and a connection status.
 */
package com.norrazo.swannshield.lib.ui.compose

import androidx.compose.runtime.Composable
import com.norrazo.swannshield.lib.data.transport.TransportStatus
import com.norrazo.swannshield.lib.ui.viewmodel.ShieldTranscriptViewModel
import com.norrazo.swannshield.lib.ui.viewmodel.SwannShieldTranscript

/**
 * The status is a plain value, not a State. A status change therefore reaches TranscriptPage only
 * when a new instance is built with the new value.
 */
class TranscriptPageLambda(
    private val viewModel: ShieldTranscriptViewModel,
    private val transcript: SwannShieldTranscript,
    private val status: TransportStatus
) {
    @Composable
    operator fun invoke() {
        TranscriptPage(
            transcriptViewModel = viewModel,
            transcript = transcript,
            connectionState = status
        )
    }
}
