// Stands in for the cloud's analytics service (AnalyticsRetrofitService): the custom prompt of a
// device's proactive notifications ("notify me when").
package com.norrazo.stubs.cloud

import com.norrazo.stubs.cloud.CloudState.Account
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class AnalyticsHandler : Handler {
    /** The prompt the app last saved for each device, by device id. */
    val prompts = mutableMapOf<String, String>()

    override fun handle(request: RecordedRequest, path: String, account: Account?): MockResponse? {
        if (path != "device/config") return null
        account ?: return invalidToken()
        val id = request.requestUrl?.queryParameter("id")
        if (account.devices.none { it.deviceId == id }) return error(404, "Device not found")
        return when (request.method) {
            "GET" -> json(mapOf("Status" to true, "Config" to mapOf("CustomPrompt" to prompts[id].orEmpty())))
            "PUT" -> {
                prompts[id!!] = body(request)["CustomPrompt"].asString
                json(mapOf("Status" to true))
            }
            else -> null
        }
    }
}
