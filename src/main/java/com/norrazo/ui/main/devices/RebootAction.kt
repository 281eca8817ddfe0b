/*
 * Sends a reboot request for the activity's device through the activity's callAPI helper. The
 * request targets the device's command port. The shared dialog state and a DisconnectAction are
 * handed to callAPI together with the request.
 */
package com.norrazo.ui.main.devices

import androidx.compose.runtime.MutableState

import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.tutk.TUTKRepository
import com.norrazo.utilities.DeviceTypes

class RebootAction(
    private val activity: SystemSettingsActivity,
    private val openDialog: MutableState<Triple<String, String, () -> Unit>?>
) : () -> Unit {
    override fun invoke() {
        activity.callAPI(
            openDialog,
            TUTKRetrofitServiceHelper.reboot(
                TUTKRepository.getCommandPort(activity.device),
                // Devices of type 80 need the XM session token header
                if (activity.device?.type == DeviceTypes.FOURTIFY) TUTKRetrofitServiceHelper.getXMSessionTokenHeader(
                    activity.device?.deviceId
                ) else null
            ),
            DisconnectAction(activity)
        )
    }
}
