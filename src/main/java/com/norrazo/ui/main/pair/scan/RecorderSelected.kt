/*
 * Handles a choice of recorder. An offline recorder gets the fragment's offline dialog. An online
 * one finishes the current activity and opens device settings with the device, the scanned model
 * and a flag to go to channel pairing.
 */
package com.norrazo.ui.main.pair.scan

import android.content.Intent
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.main.devices.DeviceSettingsActivity

internal class RecorderSelected(
    private val isOffline: Boolean,
    private val fragment: PairScanFragment,
    private val device: Device
) : (String) -> Unit {
    override fun invoke(title: String) {
        if (isOffline)
            fragment.showRecorderOfflineDialog(device)
        else
            fragment.activity?.let {
                it.finish()
                it.startActivity(Intent(it, DeviceSettingsActivity::class.java).apply {
                    putExtra("device_extra", device)
                    putExtra("camera_model_extra", fragment.scannedModelToPair)
                    putExtra("go_to_channel_pairing", true)
                })
            }
    }
}
