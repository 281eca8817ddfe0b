// Stands in for the cloud's per-mode device settings (DeviceRetrofitService's modes and
// configDeviceMode calls): what each device does in each mode (motion, sound, person...), as the app sends it.
package com.norrazo.stubs.cloud

import com.google.gson.JsonObject
import com.norrazo.stubs.cloud.CloudState.Account
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class ModesHandler : Handler {
    /** The keys a mode's settings have in the app's model; the path names them in camel case ("temper" is Tamper). */
    private val keys = listOf("Motion", "SoundDetected", "Ring", "Person", "Pet", "Car", "Package", "ObjectLeft",
        "ObjectTaken", "Tamper", "Face", "PID", "LCD", "SOD", "CC", "FD", "ContactOpened", "ContactClosed",
        "LeakDetected", "LeakFixed", "VibrationDetected", "PanicButtonPressed")

    /** Each device's settings per mode ("Home", "Away", "Night") and key, by device id. */
    val settings = mutableMapOf<String, MutableMap<String, JsonObject>>()

    fun of(deviceId: String, mode: String) = settings.getOrPut(deviceId) { mutableMapOf() }.let { modes ->
        modes.getOrPut(mode) { JsonObject() }
    }

    @Synchronized
    override fun handle(request: RecordedRequest, path: String, account: Account?): MockResponse? {
        val put = Regex("device/([^/]+)/modes/([^/]+)/([^/]+)").matchEntire(path)
        if (!(path == "modes" && request.method == "GET") && (put == null || put.groupValues[3] == "ai")) return null
        account ?: return invalidToken()
        if (put != null) {
            val (id, mode, name) = put.destructured
            if (account.devices.none { it.deviceId == id }) return error(404, "Device not found")
            val key = if (name == "temper") "Tamper" else keys.firstOrNull { it.equals(name, ignoreCase = true) }
                ?: return error(400, "Unknown setting $name")
            of(id, mode.replaceFirstChar(Char::uppercase)).add(key, body(request))
            return json(mapOf("Status" to true))
        }
        return json(mapOf("Status" to true, "Devices" to account.devices.map { device ->
            mapOf("Id" to device.deviceId, "Name" to device.name, "Model" to device.model, "DeviceType" to device.type) +
                settings[device.deviceId].orEmpty()
        }))
    }
}
