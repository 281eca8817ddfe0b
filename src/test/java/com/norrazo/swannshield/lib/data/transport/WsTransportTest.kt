/*
 * Connects WsTransport to a local port where nothing is listening and checks the failure path. The
 * state listener must see CONNECTING then DISCONNECTED, TransportRepository's UI flow must end
 * DISCONNECTED, and the transcript store, which hears the transport only through the shared
 * EventBusImpl, must be emptied. waitFor blocks until the transport reports the failure.
 */
package com.norrazo.swannshield.lib.data.transport

import com.norrazo.swannshield.lib.data.event.EventBusImpl
import com.norrazo.swannshield.lib.data.store.TranscriptStoreImpl
import com.norrazo.swannshield.lib.ui.viewmodel.TestSettingsStore
import com.norrazo.waitFor
import java.net.ServerSocket
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WsTransportTest {

    /** A voice service that can't be reached leaves the call disconnected, and a new call empties the transcript. */
    @Test
    fun unreachableServiceEndsDisconnected() {
        // Binding port 0 yields a free port, and closing the socket at once leaves it unbound, so
        // the connection is refused quickly.
        val port = ServerSocket(0).use { it.localPort }
        val bus = EventBusImpl()
        // An observer keeps the store's LiveData active while the test reads its value.
        val transcripts = TranscriptStoreImpl(bus).apply { observeState().observeForever { } }
        val repository = TransportRepository()
        val states = mutableListOf<TransportStatus>()
        val transport = WsTransport(OkHttpClient(), bus, TestSettingsStore("ws://127.0.0.1:$port/voice"), repository)
        transport.setConnectionStateListener(object : OnConnectionStateChangedListener {
            override fun onConnectionStateChanged(state: TransportStatus) { states.add(state) }
        })
        // Seeds a message so that the empty list at the end shows the connect cleared it.
        transcripts.setTranscript(listOf(com.norrazo.swannshield.lib.data.model.TrySwannShieldMessage("Swann", "Hi")))

        transport.connect()
        waitFor("the failure") { transport.getConnectionState() == TransportStatus.DISCONNECTED }
        // The exact list rules out a CONNECTED state or a repeated state in between.
        assertEquals(listOf(TransportStatus.CONNECTING, TransportStatus.DISCONNECTED), states)
        assertEquals(TransportStatus.DISCONNECTED, repository.getConnectionStateUIFlow().value)
        assertEquals(emptyList<Any>(), transcripts.observeState().value)
    }
}
