// Stands in for the cloud's analytics service (AnalyticsRetrofitService): the custom prompt of a
// device's proactive notifications ("notify me when") and the faces named on each device.
package com.norrazo.stubs.cloud

import com.norrazo.stubs.cloud.CloudState.Account
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class AnalyticsHandler : Handler {
    /** The prompt the app last saved for each device, by device id. */
    val prompts = mutableMapOf<String, String>()

    /** The names given to each device's faces, by device id and face id. */
    val faces = mutableMapOf<String, MutableMap<Int?, String?>>()

    override fun handle(request: RecordedRequest, path: String, account: Account?): MockResponse? {
        if (path != "device/config" && !path.startsWith("device/facename/")) return null
        account ?: return invalidToken()
        val id = request.requestUrl?.queryParameter("id")
        if (account.devices.none { it.deviceId == id }) return error(404, "Device not found")
        val named = faces.getOrPut(id!!) { mutableMapOf() }
        return when (if (path == "device/config") request.method else path) {
            "device/facename/register" -> body(request).let {
                named[it.field("Id")?.asInt] = it.field("Name")?.asString
                json(mapOf("Status" to true))
            }
            "device/facename/get" -> json(mapOf("DeviceId" to id, "FaceList" to named.map { (face, name) -> mapOf("Id" to face, "Name" to name) }))
            // Without a faceid every face of the device goes.
            "device/facename/delete" -> request.requestUrl?.queryParameter("faceid")?.toIntOrNull().let { face ->
                if (face == null) named.clear() else named.remove(face)
                json(mapOf("Status" to true))
            }
            "GET" -> json(mapOf("Status" to true, "Config" to mapOf("CustomPrompt" to prompts[id].orEmpty())))
            "PUT" -> {
                prompts[id] = body(request)["CustomPrompt"].asString
                json(mapOf("Status" to true))
            }
            else -> null
        }
    }
}
