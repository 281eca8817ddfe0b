/*
 * Callback that sends a factory-reset request for the activity's device. It resolves the device's
 * command port and adds a session-token header for the three listed device types. It then passes
 * the request and the dialog state to the activity's callAPI.
 */
package com.norrazo.ui.main.devices

import androidx.compose.runtime.MutableState
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.tutk.TUTKRepository
import com.norrazo.utilities.DeviceTypes

internal class FactoryResetAction(
    private val activity: AdvancedSettingsActivity,
    private val openDialog: MutableState<Triple<String, String, () -> Unit>?>
) : () -> Unit {
    override fun invoke() {
        val commandPort = TUTKRepository.getCommandPort(activity.device)
        // Retrieve XM session token
        var xmToken: Map<String, String>? = null
        // Any other type, or a null device, leaves xmToken null.
        when (activity.device?.type) {
            DeviceTypes.FOURTIFY,
            DeviceTypes.LS_DVR,
            DeviceTypes.LONGSE_DVR -> {
                xmToken = TUTKRetrofitServiceHelper.getXMSessionTokenHeader(activity.device?.deviceId)
            }
        }
        activity.callAPI(openDialog, TUTKRetrofitServiceHelper.factoryReset(commandPort, xmToken))
    }
}
