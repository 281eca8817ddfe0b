// Stands in for the cloud's device status service (StatusRetrofitService): online or offline, as
// the device's stored Online setting says.
package com.norrazo.stubs.cloud

import com.norrazo.stubs.cloud.CloudState.Account
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class StatusHandler : Handler {
    override fun handle(request: RecordedRequest, path: String, account: Account?): MockResponse? {
        if (path != "device/status") return null
        account ?: return invalidToken()
        val device = account.devices.firstOrNull { it.deviceId == request.requestUrl?.queryParameter("id") }
            ?: return error(404, "Device not found")
        return json(mapOf("Status" to true, "DeviceStatus" to if (device.settings["Online"] == 0) "offline" else "online"))
    }
}
