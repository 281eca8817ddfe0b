/*
 * Label for the failure screen's button, chosen from the pairing state.
 */
package com.norrazo.ui.main.pair.rs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norrazo.R

@Composable
fun RowScope.FailedRetryLabel(pairingState: RSPairingState) {
    // The two states that FailedResultAction recovers from show retry. Every other state shows OK,
    // because that action then closes the activity.
    val commonRetry = when(pairingState) {
        RSPairingState.LOGIN_FAILED -> R.string.common_retry
        RSPairingState.ASSOCIATE_FAILED -> R.string.common_retry
        else -> R.string.common_ok
    }
    Text(stringResource(commonRetry))
}
