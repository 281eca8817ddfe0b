/*
 * Acts on the pairing state current at call time. NAME shows a short toast and stays, START
 * finishes the activity, RETAIL steps to BATTERY_SAVER and BATTERY_SAVER steps to NAME. Every
 * other state does nothing.
 */
package com.norrazo.ui.main.pair

import android.widget.Toast

import androidx.compose.runtime.State

import com.norrazo.R
import com.norrazo.ui.ble.BLEViewModel

class PairOnCreateStateHandler(
    private val activity: PairBLEActivity,
    private val pairingState: State<BLEViewModel.BLEPairingState>
) : () -> Unit {
    override fun invoke() {
        // The state is read on each call, so one handler follows whichever step is current.
        when (pairingState.value) {
            BLEViewModel.BLEPairingState.NAME -> {
                Toast.makeText(
                    activity,
                    R.string.subscriptions_profmon_block_back,
                    Toast.LENGTH_SHORT
                ).show()
            }

            BLEViewModel.BLEPairingState.START -> {
                activity.finish()
            }

            BLEViewModel.BLEPairingState.RETAIL -> {
                // These branches only change the view model's step and never finish the activity.
                activity.viewModel.pairingState =
                    BLEViewModel.BLEPairingState.BATTERY_SAVER
            }

            BLEViewModel.BLEPairingState.BATTERY_SAVER -> {
                activity.viewModel.pairingState =
                    BLEViewModel.BLEPairingState.NAME
            }

            else -> {}
        }
    }
}
