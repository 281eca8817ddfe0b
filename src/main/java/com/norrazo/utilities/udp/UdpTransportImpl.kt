/*
 * Sends and receives through one lazily opened DatagramSocket, which the first send creates and
 * later sends and receives reuse, until close releases it. Call setTimeout before the first send,
 * because the timeout is applied only when the socket is created.
 */
package com.norrazo.utilities.udp

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

/**
 * A UDP transport for sending and receiving UDP packets.
 */
class UdpTransportImpl: UdpTransport {

    private var datagramSocket: DatagramSocket? = null
    /**
     * Milliseconds, clamped to the Int range when the socket opens.
     */
    private var timeout = 10000L

    override fun setTimeout(ms: Long) {
        timeout = ms
    }

    override fun send(buffer: ByteArray, offset: Int, length: Int, host: String, port: Int) {
        if (datagramSocket == null) {
            datagramSocket = DatagramSocket().apply {
                // negative timeouts are not accepted by the socket
                soTimeout = timeout.coerceIn(0L, Int.MAX_VALUE.toLong()).toInt()
            }
        }
        datagramSocket?.send(
            DatagramPacket(
                buffer,
                offset,
                length,
                InetAddress.getByName(host),
                port
            )
        )
    }

    /**
     * With no socket yet, returns without filling the buffer.
     */
    override fun receive(buffer: ByteArray, length: Int) {
        val packet = DatagramPacket(buffer, length)
        datagramSocket?.receive(packet)
    }

    override fun close() {
        datagramSocket?.close()
        // Lets a later send open a fresh socket.
        datagramSocket = null
    }
}
