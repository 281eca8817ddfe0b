// Stands in for the cloud's firmware (OTA) service of DeviceRetrofitService: which of an account's
// devices have a newer firmware than the one they report.
package com.norrazo.stubs.cloud

import com.norrazo.stubs.cloud.CloudState.Account
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class OtaHandler : Handler {
    /** The firmware published for each model: its version and where the device fetches it. */
    val published = mutableMapOf<String, Pair<String, String>>()

    override fun handle(request: RecordedRequest, path: String, account: Account?): MockResponse? {
        if (path != "accountotainfo") return null
        account ?: return invalidToken()
        return json(mapOf("Status" to true, "OTAList" to account.devices.map { device ->
            val release = published[device.model]
            val current = device.settings["FirmwareVersion"] as? String
            mapOf("Id" to device.deviceId, "IsAvailable" to (release != null && newer(release.first, current)),
                "FWOTAURL" to release?.second)
        }))
    }

    /** Dotted versions compared number by number; a device that reports none is out of date. */
    private fun newer(version: String, than: String?): Boolean {
        val a = version.split('.').map { it.toIntOrNull() ?: 0 }
        val b = than?.split('.')?.map { it.toIntOrNull() ?: 0 } ?: return true
        for (i in 0 until maxOf(a.size, b.size)) {
            val d = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
            if (d != 0) return d > 0
        }
        return false
    }
}
