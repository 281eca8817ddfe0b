/*
 * Button handler for a failed pairing step that picks a recovery path from the state fixed at
 * construction.
 */
package com.norrazo.ui.main.pair.rs

import android.app.Activity

internal class FailedResultAction(private val pairingState: RSPairingState, private val activity: PairRaySharpActivity): () -> Unit {
    override fun invoke() {
        when(pairingState) {
            // Login failure goes back to the login state, and association failure retries
            // association.
            RSPairingState.LOGIN_FAILED -> {
                activity.viewModel.setState(RSPairingState.LOGIN)
            }
            RSPairingState.ASSOCIATE_FAILED -> {
                activity.viewModel.associateDevice(0)
            }
            else -> {
                // Every other state ends pairing: the activity reports RESULT_OK, drops its view
                // models, then closes.
                activity.setResult(Activity.RESULT_OK)
                activity.viewModelStore.clear()
                activity.finish()
            }
        }
    }
}
