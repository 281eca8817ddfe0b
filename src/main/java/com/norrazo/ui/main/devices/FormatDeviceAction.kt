/*
 * Confirmation action that sends a format command through the device's command port, adding a
 * session token header only for one device type.
 */
package com.norrazo.ui.main.devices

import androidx.compose.runtime.MutableState
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.tutk.TUTKRepository
import com.norrazo.utilities.DeviceTypes

class FormatDeviceAction(private val activity: SystemSettingsActivity,
                       private val openDialog: MutableState<Triple<String, String, () -> Unit>?>): () -> Unit {
    override fun invoke() {
        val port = TUTKRepository.getCommandPort(activity.device)
        // Devices of type 80 need the XM session token header
        val header = if (activity.device?.type == DeviceTypes.FOURTIFY) {
            TUTKRetrofitServiceHelper.getXMSessionTokenHeader(activity.device?.deviceId)
        } else {
            // Any other type, or a null device, falls through here and sends no header.
            null
        }
        activity.callAPI(openDialog, TUTKRetrofitServiceHelper.format(port, header))
    }
}
