/*
 * Declares the voice connection and its two callbacks, one for state changes and one for incoming
 * text.
 */
package com.norrazo.swannshield.lib.data.transport

/**
 * Receives each text message that the voice service sends.
 */
interface DataReceivedListener {
    fun onDataReceived(data: String)
}

/**
 * Told of every change of the connection's state.
 */
interface OnConnectionStateChangedListener {
    fun onConnectionStateChanged(state: TransportStatus)
}

/**
 * A connection to the concierge's voice service: audio goes out as bytes, responses come back as
 * text.
 */
interface Transport {
    fun connect()
    fun disconnect()
    fun sendData(bytes: ByteArray)
    fun getConnectionState(): TransportStatus
    /**
     * Passing null removes the listener.
     */
    fun setConnectionStateListener(listener: OnConnectionStateChangedListener?)
    fun setDataReceivedListener(listener: DataReceivedListener?)
}
