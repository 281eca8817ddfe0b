// Stands in for the cloud's device service (DeviceRetrofitService): an account's devices, their
// settings, info, pan-tilt presets, battery optimization, wake-ups, the account's mode, and ping.
package com.norrazo.stubs.cloud

import com.norrazo.stubs.cloud.CloudState.Account
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class DeviceHandler(private val state: CloudState) : Handler {
    /** The AI notification platform (Push, Email) of each device in each mode, by device id and mode. */
    val modeAi = mutableMapOf<Pair<String, String>, Map<String, Any?>>()
    /** Each device's pan-tilt presets (Name, PanValue, TiltValue), by device id. */
    val presets = mutableMapOf<String, MutableList<Map<String, Any?>>>()
    /** Each device's battery optimization ("1" on, "0" off), by device id. */
    val batteryOptimization = mutableMapOf<String, String>()

    override fun handle(request: RecordedRequest, path: String, account: Account?): MockResponse? {
        // The app's internet check (Utils.isInternetAvailable): any answer means the cloud is reached.
        if (path == "ping") return MockResponse()
        val known = path.startsWith("device/") || path.startsWith("modes")
        if (!known) return null
        account ?: return invalidToken()
        val device = account.devices.firstOrNull { it.deviceId == request.requestUrl?.queryParameter("id") }
        return when {
            path == "device/details" -> json(mapOf(
                "Status" to true,
                "Account" to mapOf("Mode" to account.mode),
                "DeviceList" to account.devices.map { it.settings + mapOf("DeviceId" to it.deviceId, "Type" to it.type, "Name" to it.name, "Model" to it.model, "Mode" to account.mode) },
            ))
            path == "device/update" && request.method == "POST" -> device?.let {
                body(request).entrySet().forEach { (key, value) ->
                    if (key == "Name") it.name = value.asString else it.settings[key] = if (value.asJsonPrimitive.isNumber) value.asInt else value.asString
                }
                json(mapOf("Status" to true))
            } ?: error(404, "Device not found")
            // "Yes": no account holds the id; "Paired": the caller's own account holds it; "No": another does.
            path == "device/available" -> {
                val id = request.requestUrl?.queryParameter("id").orEmpty()
                val owner = state.accounts.values.firstOrNull { a -> a.devices.any { it.deviceId == id } }
                when {
                    id.isBlank() -> error(400, "Missing device id")
                    owner == null -> json(mapOf("Status" to true, "IsAvailable" to "Yes"))
                    owner === account -> json(mapOf("Status" to true, "IsAvailable" to "Paired"))
                    else -> json(mapOf("Status" to true, "IsAvailable" to "No",
                        "Error" to mapOf("Code" to 409, "Reason" to "Device is associated with another account")))
                }
            }
            // Both body shapes (tutk and recorder) carry deviceid and devicetype; the device joins the
            // caller's account unless another account holds it.
            path == "device/associate" && request.method == "POST" -> {
                val sent = body(request)
                val id = sent.field("deviceid")?.asString.orEmpty()
                val type = sent.field("devicetype")?.asInt ?: 0
                val name = sent.field("devicename")?.asString ?: id
                val taken = state.accounts.values.any { a -> a !== account && a.devices.any { it.deviceId == id } }
                when {
                    id.isBlank() -> error(400, "Missing device id")
                    taken -> error(409, "Device is associated with another account")
                    else -> {
                        account.devices.removeAll { it.deviceId == id }
                        account.devices.add(CloudState.CloudDevice(id, type, name, "").also { d ->
                            sent.field("devicep2p")?.let { d.settings["P2PId"] = it.asString }
                        })
                        json(mapOf("Status" to true, "DeviceEndRegistered" to false, "DeviceIcon" to ""))
                    }
                }
            }
            path == "device/info" -> device?.let {
                json(mapOf("Status" to true, "Device" to it.settings + mapOf("DeviceId" to it.deviceId, "Name" to it.name, "Model" to it.model, "Mode" to account.mode)))
            } ?: error(404, "Device not found")
            // Sets each sent setting (Siren...) on every device of the account.
            path == "device/updateAll" && request.method == "POST" -> {
                val sent = body(request).entrySet()
                account.devices.forEach { d -> sent.forEach { (key, value) -> d.settings[key] = if (value.asJsonPrimitive.isNumber) value.asInt else value.asString } }
                json(mapOf("Status" to true))
            }
            // POST adds or renames the sent presets by name and drops those marked ToDelete; DELETE clears them.
            // The preset screens count a change done only on the answer's Error code 0.
            path == "device/preset" -> device?.let {
                val list = presets.getOrPut(it.deviceId) { mutableListOf() }
                if (request.method == "DELETE") list.clear()
                if (request.method == "POST") body(request)["PresetList"]?.asJsonArray?.map { p -> p.asJsonObject }?.forEach { p ->
                    val name = p.field("Name")?.asString
                    list.removeAll { old -> old["Name"] == name }
                    if (p.field("ToDelete")?.asBoolean != true) list.add(mapOf("Name" to name,
                        "PanValue" to p.field("PanValue")?.asInt, "TiltValue" to p.field("TiltValue")?.asInt))
                }
                json(mapOf("Status" to true, "PresetList" to list, "Error" to mapOf("Code" to 0, "Reason" to "")))
            } ?: error(404, "Device not found")
            path == "device/batteryoptimization" && request.method == "GET" -> device?.let {
                json(mapOf("Status" to true, "BatteryOptimization" to (batteryOptimization[it.deviceId] ?: "0")))
            } ?: error(404, "Device not found")
            path == "device/batteryoptimization" && request.method == "PUT" -> body(request).let { sent ->
                val id = sent["DeviceId"]?.asString
                if (account.devices.none { it.deviceId == id }) return error(404, "Device not found")
                batteryOptimization[id!!] = sent["BatteryOptimization"].asString
                json(mapOf("Status" to true))
            }
            // Devices of the account are woken: by ?id (one) or by the body's ids; unknown ids fail.
            path == "device/wakeup" && request.method == "PUT" -> {
                val ids = request.requestUrl?.queryParameter("id")?.let { listOf(it) }
                    ?: body(request)["ids"]?.asJsonArray?.map { it.asString }.orEmpty()
                val (known, unknown) = ids.partition { id -> account.devices.any { it.deviceId == id } }
                val woken = known.map { mapOf("Id" to it, "Result" to "Success", "Status" to "Waking") } +
                    unknown.map { mapOf("Id" to it, "Result" to "Fail", "Status" to "Device not found") }
                json(mapOf("Status" to true, "DeviceList" to woken, "DevicesInWaking" to known, "DevicesAlreadyAwake" to emptyList<String>(),
                    "DevicesWakingFail" to unknown.map { mapOf("Id" to it, "Status" to "Device not found") }))
            }
            path == "device/delete" -> json(mapOf("Status" to account.devices.remove(device ?: return error(404, "Device not found"))))
            path == "modes" -> json(mapOf("Status" to true, "Devices" to account.devices.map {
                mapOf("Id" to it.deviceId, "Name" to it.name, "Model" to it.model, "DeviceType" to it.type)
            }))
            path.startsWith("modes/changeMode/") -> {
                account.mode = path.substringAfterLast('/')
                json(mapOf("Status" to true))
            }
            // A device's modes with their AI alerts, and one mode's AI alerts set.
            path.matches(Regex("device/[^/]+/modes")) -> account.devices.firstOrNull { it.deviceId == path.split('/')[1] }?.let {
                json(mapOf("Status" to true, "Devices" to listOf(mapOf("Id" to it.deviceId, "Name" to it.name, "Model" to it.model,
                    "DeviceType" to it.type) + listOf("home", "away", "night").associate { mode ->
                    mode.replaceFirstChar(Char::uppercase) to mapOf("Ai" to mapOf("Platform" to modeAi[it.deviceId to mode]))
                })))
            } ?: error(404, "Device not found")
            path.matches(Regex("device/[^/]+/modes/[^/]+/ai")) && request.method == "PUT" -> path.split('/').let { (_, id, _, mode) ->
                if (account.devices.none { it.deviceId == id }) return error(404, "Device not found")
                val platform = body(request)["Platform"].asJsonObject
                modeAi[id to mode] = platform.entrySet().associate { (key, value) -> key to value.takeUnless { it.isJsonNull }?.asBoolean }
                json(mapOf("Status" to true))
            }
            else -> null
        }
    }
}
