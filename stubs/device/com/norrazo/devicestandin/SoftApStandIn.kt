// Stand-in for a camera's set-up access point (a device): a TCP server on this machine that takes the
// Wi-Fi credentials SoftApClient sends (each frame an 8-byte command, a length byte, the payload with
// every character shifted down by 5), keeps them, and answers with its P2P id when told the set-up is done.
package com.norrazo.devicestandin

import java.io.DataInputStream
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread

class SoftApStandIn(private val p2pId: String) {
    private val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
    val address get() = "${server.inetAddress.hostAddress}:${server.localPort}"
    @Volatile var ssid: String? = null
    @Volatile var password: String? = null

    fun start() = apply {
        thread(isDaemon = true) {
            while (!server.isClosed) runCatching { server.accept() }.getOrNull()?.use { socket ->
                val input = DataInputStream(socket.getInputStream())
                val output = socket.getOutputStream()
                fun answer(command: String, payload: String = "") =
                    output.write(command.toByteArray() + payload.length.toByte() + payload.toByteArray())
                while (true) {
                    val head = ByteArray(8).also { runCatching { input.readFully(it) }.getOrNull() ?: return@use }
                    val command = String(head)
                    val payload = if (command == "#/SAMSS#" || command == "#/SAMPW#") {
                        val bytes = ByteArray(input.readUnsignedByte()).also { input.readFully(it) }
                        String(bytes).map { it + 5 }.joinToString("")
                    } else "".also { input.readUnsignedByte() }
                    when (command) {
                        "#/SAMSS#" -> ssid = payload.also { answer("#/SAMOK#") }
                        "#/SAMPW#" -> password = payload.also { answer("#/SAMOK#") }
                        "#/SAMMR#" -> answer("#/SAMM4#", p2pId)
                        "#/SAMDE#" -> return@use
                    }
                }
            }
        }
    }

    fun stop() = server.close()
}
