package com.norrazo.swannshield.lib.ui.compose

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable

/**
 * Adapts a snackbar host's content slot to the transcript-styled snackbar.
 */
@Composable
internal fun TranscriptSnackbarContent(data: SnackbarData) {
    TranscriptSnackBar(data)
}
