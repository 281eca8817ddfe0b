package com.norrazo.utilities.udp

/**
 * A factory for creating instances of the UdpTransport interface.
 */
class UdpTransportFactoryImpl: UdpTransportFactory {

    /**
     * Returns a new transport on every call, so no socket state is shared between queries.
     */
    override fun create(): UdpTransport {
        return UdpTransportImpl()
    }
}
