/*
 * Renders TranscriptSnackBar for one fixed snackbar.
 */
package com.norrazo.swannshield.lib.ui.compose

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable

/**
 * The data is fixed at construction, so each snackbar needs its own instance.
 */
class TranscriptSnackBarLambda(
    private val data: SnackbarData
) {
    @Composable
    operator fun invoke() {
        TranscriptSnackBar(
            data = data
        )
    }
}
