/*
 * Launches the system request for the repository's BLE runtime permissions; the results go to the
 * launcher's registered callback.
 */
package com.norrazo.ui.main.pair

import androidx.activity.compose.ManagedActivityResultLauncher

import com.norrazo.ui.ble.BLERepository

class PairStartPermissionRequest(
    private val requestPermissions: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>
) : () -> Unit {
    override fun invoke() {
        requestPermissions.launch(BLERepository.getRuntimePermissionsForBLE())
    }
}
