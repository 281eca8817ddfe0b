package com.norrazo.utilities.udp

import java.io.Closeable

/**
 * Callers must send before receive, since the socket and its timeout are set up on the first send.
 */
interface UdpTransport: Closeable {
    /**
     * Sets the timeout of the datagram socket
     */
    fun setTimeout(ms: Long)
    /**
     * Sends UdpTransportPacket to the destination
     */
    fun send(buffer: ByteArray, offset: Int, length: Int, host: String, port: Int)
    /**
     * Receives the response packet for specified buffer size
     */
    fun receive(buffer: ByteArray, length: Int)
}
