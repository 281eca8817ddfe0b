/*
 * Keeps the latest connection status as a StateFlow for the UI; the transport writes to it on
 * every change.
 */
package com.norrazo.swannshield.lib.data.transport

import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the connection state that the screens show; one instance is shared per component.
 */
class TransportRepository @Inject constructor() {
    /**
     * Starts DISCONNECTED; a StateFlow skips a value equal to the current one, so collectors see
     * each status once per change.
     */
    private val connectionStateUIFlow = MutableStateFlow(TransportStatus.DISCONNECTED)

    fun getConnectionStateUIFlow(): StateFlow<TransportStatus> = connectionStateUIFlow

    fun updateConnectionStateUIFlow(status: TransportStatus) {
        connectionStateUIFlow.value = status
    }
}
