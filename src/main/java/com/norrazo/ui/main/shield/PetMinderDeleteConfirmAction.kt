/*
 * Shows a confirmation dialog before a device's PetMinder audio is deleted. Only the positive
 * button sends the delete request, and PetMinderAudioDeleteCallback handles its reply.
 */
package com.norrazo.ui.main.shield

import androidx.appcompat.app.AlertDialog

import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.network.services.TUTKRetrofitServiceHelper

/**
 * This is a handler for when the delete audio function is called
 *
 * @property activity
 * @property selectedDevice
 */
internal class PetMinderDeleteConfirmAction(
    private val activity: PetMinderAudioActivity,
    private val selectedDevice: Device,
) : ()->Unit {
    override fun invoke() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity, R.style.AlertDialogTheme_StrongNegative)

        builder.setTitle(R.string.common_are_you_sure)

        builder.setMessage(R.string.common_all_information_will_be_lost)

        // With a null listener, Cancel only dismisses the dialog and sends no request.
        builder.setNegativeButton(R.string.bt_cancel, null)

        // The request is queued asynchronously. The activity is passed on so the callback can
        // clear the view model's path or show a toast.
        builder.setPositiveButton(R.string.bt_delete) { _, _ ->
            TUTKRetrofitServiceHelper.deletePetMinderAudioPath(
                deviceId = selectedDevice.deviceId
            ).enqueue(PetMinderAudioDeleteCallback(activity))
        }

        builder.show()
    }
}
