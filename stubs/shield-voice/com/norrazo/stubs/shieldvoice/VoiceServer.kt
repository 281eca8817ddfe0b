// Stands in for the concierge's voice service (the WebSocket server that the library's WsTransport
// talks to), which can't be had: a server on this machine (okhttp's mockwebserver, WebSocket
// upgrade) that checks the handshake's hash, then echoes each audio frame back in the service's
// response framing, with the conversation so far as its transcript.
package com.norrazo.stubs.shieldvoice

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.ByteString

class VoiceServer {
    private val server = MockWebServer()
    private val gson = Gson()

    /** The user data of each call whose handshake was accepted, in order. */
    val acceptedUserData: MutableList<JsonObject> = CopyOnWriteArrayList()

    /** Where the app's settings store points the transport. */
    val url: String get() = server.url("/voice").toString().replaceFirst("http", "ws")

    fun start(): VoiceServer {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().withWebSocketUpgrade(Call())
        }
        server.start()
        return this
    }

    fun stop() = server.shutdown()

    /** One call: nothing is answered before a handshake whose hash matches its user data. */
    private inner class Call : WebSocketListener() {
        private var userData: JsonObject? = null
        private val transcript = mutableListOf<Map<String, String>>()

        override fun onOpen(webSocket: WebSocket, response: Response) = Unit

        override fun onMessage(webSocket: WebSocket, text: String) {
            val message = gson.fromJson(text, JsonObject::class.java)
            if (message.get("type")?.asString != "handshake") return
            val data = message.getAsJsonObject("user_data") ?: JsonObject()
            val cipher = message.get("cipher")?.asString ?: ""
            val digest = runCatching { MessageDigest.getInstance(cipher) }.getOrNull()
            val hash = digest?.digest(gson.toJson(data).toByteArray())?.joinToString("") { "%02x".format(it) }
            if (hash == null || hash != message.get("hash")?.asString) {
                webSocket.close(POLICY_VIOLATION, "bad handshake")
                return
            }
            userData = data
            acceptedUserData.add(data)
            webSocket.send(response(ByteArray(0)))
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            if (userData == null) {
                webSocket.close(POLICY_VIOLATION, "no handshake")
                return
            }
            transcript.add(mapOf("Visitor" to "${bytes.size} bytes of audio"))
            webSocket.send(response(bytes.toByteArray()))
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(code, null)
        }

        private fun response(audio: ByteArray) = gson.toJson(
            mapOf("wait" to null, "audio" to Base64.getEncoder().encodeToString(audio), "transcript" to transcript)
        )
    }

    private companion object {
        const val POLICY_VIOLATION = 1008
    }
}
