package com.norrazo.utilities.udp

/**
 * A factory interface for creating instances of the UdpTransport interface.
 */
interface UdpTransportFactory {
    /**
     * Create function of the factory.
     *
     * @return An instance of the UdpTransport interface.
     */
    fun create(): UdpTransport
}
