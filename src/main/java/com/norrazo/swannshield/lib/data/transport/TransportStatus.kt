/*
 * Lists the three states a voice connection passes through.
 */
package com.norrazo.swannshield.lib.data.transport

/**
 * The state of the connection to the concierge's voice service.
 */
enum class TransportStatus {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
}
