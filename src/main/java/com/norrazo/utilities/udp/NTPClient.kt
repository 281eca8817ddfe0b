package com.norrazo.utilities.udp

import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.coroutines.CoroutineContext
import kotlin.math.pow
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The NTPClient class provides functionality to interact with an NTP server using UDP packets.
 *
 * @property host Optional argument that specifies the host server.
 * @property port Optional argument that specifies the server port.
 * @property coroutineContext Optional argument that specifies the coroutine context.
 * @property ioDispatcher Optional argument that specifies the coroutine dispatcher.
 * @property callbackDispatcher Optional argument that specifies the coroutine dispatcher for callback.
 * @property udpTransportFactory Factory instance to create UdpTransport implementation.
 */
class NTPClient(
    private val host: String = DEFAULT_SERVER,
    private val port: Int = DEFAULT_PORT,
    coroutineContext: CoroutineContext = Dispatchers.IO,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val callbackDispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val udpTransportFactory: UdpTransportFactory = UdpTransportFactoryImpl()
) : AutoCloseable {

    /**
     * SupervisorJob keeps one failed query from cancelling the scope, so later queries can still
     * run until close().
     */
    private val coroutineScope: CoroutineScope = CoroutineScope(coroutineContext + SupervisorJob())

    companion object {
        private const val DEFAULT_SERVER = "pool.ntp.org"
        private const val DEFAULT_PORT = 123
        // Seconds between the NTP epoch and the Unix epoch, subtracted to turn NTP seconds into
        // Unix seconds.
        private const val NTP_TO_UNIX_EPOCH = 2208988800L
    }

    /**
     * Sends a UDP NTP request to the NTP server, awaits the response, and processes the timestamp returned.
     * @param onSuccess A callback function that takes the NTP timestamp and executes once the timestamp is received.
     * @param onError A callback function that takes the Throwable object and executes when an error occurs during the request/response cycle.
     */
    fun query(onSuccess: (Long) -> Unit, onError: (Throwable) -> Unit) {
        // Each call runs on its own coroutine, so overlapping queries each use their own transport
        // from the factory.
        coroutineScope.launch(ioDispatcher) {
            var udpTransport: UdpTransport? = null
            try {
                // create a UDP transport
                udpTransport = udpTransportFactory.create()
                // set socket timeout (millisecond)
                udpTransport.setTimeout(10000)
                // send an UDP packet to the NTP server
                val transmitBuffer: ByteArray = buildNtpQuery()
                udpTransport.send(
                    buffer = transmitBuffer,
                    offset = 0x0,
                    length = transmitBuffer.size,
                    host = host,
                    port = port
                )
                // 48 bytes matches the request size; the transmit timestamp sits at offsets 40 to
                // 47.
                val receiveBuffer = ByteArray(48) { 0x0 }
                // receiving the UDP packet
                udpTransport.receive(
                    buffer = receiveBuffer,
                    length = receiveBuffer.size
                )
                // retrieve timestamp
                val seconds: Long = ByteBuffer.wrap(receiveBuffer, 40, 4).order(ByteOrder.BIG_ENDIAN).int.toUInt().toLong()
                // toUInt keeps fields of 0x80000000 or more positive instead of wrapping them
                // negative as a signed Int.
                val fraction: Long = ByteBuffer.wrap(receiveBuffer, 44, 4).order(ByteOrder.BIG_ENDIAN).int.toUInt().toLong()
                // Fraction is in units of 2^-32 seconds. For example, seconds = NTP_TO_UNIX_EPOCH
                // + 10 and fraction = 2^31 give 10.5 s, so 10500 ms.
                val timestamp: Long = ((seconds + fraction / 2.0.pow(32.toDouble()) - NTP_TO_UNIX_EPOCH) * 1000).toLong()
                withContext(callbackDispatcher) {
                    // received valid ntp timestamp
                    onSuccess(timestamp)
                }
            } catch (exception: Exception) {
                // Any exception, including a socket timeout, reaches onError on the callback
                // dispatcher, never onSuccess.
                withContext(callbackDispatcher) {
                    // unable to retrieve timestamp
                    onError(exception)
                }
            } finally {
                // Closes the transport's socket whether the query succeeded, timed out or failed.
                udpTransport?.close()
            }
        }
    }

    /**
     * Cancels the client's coroutine scope.
     */
    override fun close() {
        // Cancels queries still running; after this, the scope starts no new queries.
        coroutineScope.cancel()
    }

    /**
     * Builds a query for the NTP server.
     */
    private fun buildNtpQuery(): ByteArray {
        // The remaining bytes stay zero, as a client request needs only the first byte set.
        val query = ByteArray(48) { 0x0 }
        // set version 4 mode 3 (client)
        query[0] = 0x23
        return query
    }
}
