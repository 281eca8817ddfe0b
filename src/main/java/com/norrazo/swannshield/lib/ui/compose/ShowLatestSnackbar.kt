/*
 * Shows the newest message of a list as a snackbar.
 */
package com.norrazo.swannshield.lib.ui.compose

import androidx.compose.material3.SnackbarHostState
import com.norrazo.swannshield.lib.data.model.TrySwannShieldMessage

suspend fun ShowLatestSnackbar(
    messages: List<TrySwannShieldMessage>?,
    hostState: SnackbarHostState
) {
    // A null or empty list shows nothing; with three messages, only the third appears.
    if (!messages.isNullOrEmpty()) {
        hostState.showSnackbar(messages.last().message)
    }
}
