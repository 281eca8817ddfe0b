/*
 * Callable that shows a confirmation alert and, only when the user taps Unpair, asks the channel
 * settings view model to unpair the given device channel.
 */
package com.norrazo.ui.main.devices

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.norrazo.R
import com.norrazo.network.models.devices.Device

internal class UnpairChannelDialog(
    val context: Context,
    val activity: DeviceSettingsChannelSettingsActivity,
    val device: Device?,
    val channelNumber: Int?,
): () -> Unit {

    override fun invoke() {
        val alertDialogBuilder = AlertDialog.Builder(context, R.style.AlertDialogTheme)
        alertDialogBuilder.setTitle(R.string.unpair_camera)
        alertDialogBuilder.setMessage(R.string.unpair_camera_message)
        alertDialogBuilder.setPositiveButton(R.string.common_unpair) { _, _ ->
            activity.channelSettingsViewModel.unpairChannel(device, channelNumber)
        }
        // Cancel passes a null listener, so it only closes the dialog and never calls unpair.
        alertDialogBuilder.setNegativeButton(R.string.common_cancel, null)
        alertDialogBuilder.show()
    }

}
