package com.norrazo.swannshield.lib.ui.compose

import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

/** Content for the Snackbar Host section of the try Swann Shield screen. */
class SnackbarHostContent(private val snackbarHostState: SnackbarHostState) {
    /** Composable content for the Snackbar Host. */
    @Composable
    operator fun invoke() {
        // The default Snackbar renders each message queued on snackbarHostState; the host shows
        // one at a time in the order they are queued.
        SnackbarHost(snackbarHostState, snackbar = { snackbarData -> Snackbar(snackbarData) })
    }
}
