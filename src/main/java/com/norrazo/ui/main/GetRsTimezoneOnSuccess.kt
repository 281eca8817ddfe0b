/*
 * After a login attempt, asks the RaySharp API for the device's timezone only if login succeeded
 * and the API instance is non-null.
 */
package com.norrazo.ui.main

import com.norrazo.network.models.devices.Device
import com.norrazo.raysharp.RaySharpApi

internal class GetRsTimezoneOnSuccess(
        private val raySharpApi: RaySharpApi?,
        private val device: Device
) : (Boolean) -> Unit {

    override fun invoke(isLoginSuccess: Boolean) {
        if (isLoginSuccess) {
            raySharpApi?.run {
                getTimezone(GetRsTimezoneCallback(device))
            }
        }
    }

}
