// Stand-in for a camera or recorder on the other end of the P2P tunnel: a plain HTTP server on this
// machine answering the device's own API (TUTKRetrofitService's /API10/..., RaysharpApiRetrofitService's
// /API/... with its digest log-in). It keeps the settings it is sent and answers with them, serves a
// placeholder snapshot and its stored clip list. start() registers it with the stand-in tunnel.
package com.norrazo.devicestandin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tutk.IOTC.DeviceStandIns
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

class DeviceStandIn(
    private val p2pId: String,
    private val username: String = "admin",
    private val password: String = "",
    private val tunnelAuthData: ByteArray? = null
) {
    private val server = MockWebServer()
    /** Settings by name, e.g. "SystemConfig" for /API10/getSystemConfig or "SystemConfig/DateTime". */
    val settings = ConcurrentHashMap<String, JsonObject>()
    val clips = JsonArray()
    private val realm = "device"
    private val nonce = UUID.randomUUID().toString().replace("-", "")
    private val sessionId = UUID.randomUUID().toString()

    fun start(): DeviceStandIn {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
        server.start()
        DeviceStandIns.register(p2pId, InetSocketAddress(server.hostName, server.port), tunnelAuthData)
        return this
    }

    fun shutdown() {
        DeviceStandIns.unregister(p2pId)
        server.shutdown()
    }

    private fun answer(request: RecordedRequest): MockResponse {
        val path = request.requestUrl?.encodedPath ?: return MockResponse().setResponseCode(400)
        val body = request.body.readUtf8().takeIf { it.isNotBlank() }?.let {
            runCatching { JsonParser.parseString(it) }.getOrNull()
        }
        return when {
            path == "/API/Web/Login" -> login(request)
            path.startsWith("/API/") -> recorder(path.removePrefix("/API/"), request, body)
            path.startsWith("/API10/") -> camera(path.removePrefix("/API10/"), body)
            path.contains("snapshot", true) || path.contains("thumbnail", true) ->
                MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(PLACEHOLDER_PNG))
            else -> MockResponse().setResponseCode(404)
        }
    }

    /** /API10/getX answers setting X; /API10/setX keeps the fields sent and answers with all of X. */
    private fun camera(command: String, body: com.google.gson.JsonElement?): MockResponse = when {
        command == "getClips" || command == "postGetClips" || command == "getRecordList" ->
            json(JsonObject().apply { addProperty("count", clips.size()); add("clips", clips) })
        command == "deleteClips" -> {
            body?.asJsonObject?.entrySet()?.flatMap { it.value.asJsonArray }?.forEach { clips.remove(it) }
            success()
        }
        command.startsWith("get") -> json(settings[command.removePrefix("get")] ?: JsonObject())
        command.startsWith("set") -> {
            val name = command.removePrefix("set")
            val kept = settings.getOrPut(name) { JsonObject() }
            body?.takeIf { it.isJsonObject }?.asJsonObject?.entrySet()?.forEach { kept.add(it.key, it.value) }
            json(kept)
        }
        command == "resetSettings" || command == "factoryReset" -> {
            settings.clear()
            success()
        }
        else -> success()
    }

    /** /API/<name>/Get|Range answers {"result","data"}; /API/<name>/Set keeps body.data. */
    private fun recorder(path: String, request: RecordedRequest, body: com.google.gson.JsonElement?): MockResponse {
        if (request.getHeader("Cookie") != "session=$sessionId") return MockResponse().setResponseCode(401)
        val name = path.substringBeforeLast('/')
        return when (path.substringAfterLast('/')) {
            "Set" -> {
                val data = body?.takeIf { it.isJsonObject }?.asJsonObject?.let { it.get("data") ?: it }
                val kept = settings.getOrPut(name) { JsonObject() }
                data?.takeIf { it.isJsonObject }?.asJsonObject?.entrySet()?.forEach { kept.add(it.key, it.value) }
                success()
            }
            else -> json(JsonObject().apply {
                addProperty("result", "success")
                add("data", settings[name] ?: JsonObject())
            })
        }
    }

    /** HTTP digest (RFC 2617, MD5, qop=auth) against this device's user name and password. */
    private fun login(request: RecordedRequest): MockResponse {
        val header = request.getHeader("Authorization")
        val challenge = MockResponse().setResponseCode(401)
            .setHeader("WWW-Authenticate", "Digest realm=\"$realm\", qop=\"auth\", nonce=\"$nonce\"")
        if (header == null || !header.startsWith("Digest ")) return challenge
        val fields = Regex("(\\w+)=(\"([^\"]*)\"|([^,\\s]*))").findAll(header)
            .associate { it.groupValues[1] to it.groupValues[3].ifEmpty { it.groupValues[4] } }
        val ha1 = md5("${fields["username"]}:$realm:$password")
        val ha2 = md5("${request.method}:${fields["uri"]}")
        val expected = md5("$ha1:$nonce:${fields["nc"]}:${fields["cnonce"]}:auth:$ha2")
        if (fields["username"] != username || fields["response"] != expected) return challenge
        return MockResponse().setHeader("Set-Cookie", "session=$sessionId; path=/")
            .setHeader("X-csrftoken", md5(sessionId)).setBody("{\"result\":\"success\"}")
    }

    private fun success() = json(JsonObject().apply { addProperty("result", "success") })

    private fun json(value: JsonObject) =
        MockResponse().setHeader("Content-Type", "application/json").setBody(value.toString())

    private fun md5(text: String) =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    companion object {
        /** A 1x1 grey PNG. */
        private val PLACEHOLDER_PNG = byteArrayOf(
            -119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 1, 0, 0, 0, 1, 8, 0, 0, 0, 0, 58, 126, -101,
            85, 0, 0, 0, 10, 73, 68, 65, 84, 120, -100, 99, 104, 0, 0, 0, -126, 0, -127, 119, -51, 114, -74, 0, 0, 0, 0, 73, 69, 78,
            68, -82, 66, 96, -126
        )
    }
}
