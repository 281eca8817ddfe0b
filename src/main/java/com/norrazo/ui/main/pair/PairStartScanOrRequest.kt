/*
 * Starts the view model's BLE scan when the runtime permissions are already held. Otherwise it
 * asks the activity to show its permission dialog and hands it an action that launches the
 * permission request. The scan is not restarted here after the permissions are granted.
 */
package com.norrazo.ui.main.pair

import android.content.Context

import androidx.activity.compose.ManagedActivityResultLauncher

import com.norrazo.ui.ble.BLERepository

class PairStartScanOrRequest(
    private val context: Context,
    private val activity: PairBLEActivity,
    private val requestPermissions: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>
) : () -> Unit {
    override fun invoke() {
        if (BLERepository.hasRuntimePermissionsForBLE(context)) {
            activity.viewModel.startScan()
        } else {
            activity.requestPermissionDialog(
                PairStartPermissionRequest(requestPermissions)
            )
        }
    }
}
