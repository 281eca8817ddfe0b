/*
 * Confirmation action that sends a reset-settings command through the device's command port,
 * attaching the session token header for three device types.
 */
package com.norrazo.ui.main.devices

import androidx.compose.runtime.MutableState
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.tutk.TUTKRepository
import com.norrazo.utilities.DeviceTypes

class ResetSettingsAction(private val activity: SystemSettingsActivity,
                       private val openDialog: MutableState<Triple<String, String, () -> Unit>?>): () -> Unit {
    override fun invoke() {
        val port = TUTKRepository.getCommandPort(activity.device)
        // Devices of types 80, 82 and 84 need the XM session token header
        val header = if (activity.device?.type in listOf(DeviceTypes.FOURTIFY, DeviceTypes.LS_DVR, DeviceTypes.LONGSE_DVR)) {
            TUTKRetrofitServiceHelper.getXMSessionTokenHeader(activity.device?.deviceId)
        } else {
            null
        }
        activity.callAPI(openDialog, TUTKRetrofitServiceHelper.resetSettings(port, header))
    }
}
