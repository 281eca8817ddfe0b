/*
 * Keeps the current call's transcript as LiveData fed by the event bus. The subscription is made
 * in the constructor, so the store listens from the moment it exists. A transcript carried by a
 * DoorbellResponse replaces the whole list, and the CONNECTING status that the transport posts
 * when a call starts empties it.
 */
package com.norrazo.swannshield.lib.data.store

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norrazo.swannshield.lib.data.event.EventBus
import com.norrazo.swannshield.lib.data.event.EventBusListener
import com.norrazo.swannshield.lib.data.model.DoorbellResponse
import com.norrazo.swannshield.lib.data.model.TrySwannShieldMessage
import com.norrazo.swannshield.lib.data.transport.TransportStatus
import com.norrazo.swannshield.lib.domain.store.ObservableStore
import com.norrazo.swannshield.lib.domain.store.TranscriptStore
import javax.inject.Inject

/**
 * The live call's transcript: each [DoorbellResponse] on the bus that carries one replaces it (each
 * map holds speaker to line), and a new call starts it empty.
 */
class TranscriptStoreImpl @Inject constructor(eventBus: EventBus) :
    TranscriptStore, ObservableStore<List<TrySwannShieldMessage>> {
    private val state = MutableLiveData<List<TrySwannShieldMessage>>(emptyList())

    init {
        eventBus.subscribe(object : EventBusListener() {
            override fun onEvent(event: Any?) {
                // A response with a null transcript leaves the list as it is; each map's entries
                // become messages in the map's order, e.g. [{user=Hi}, {assistant=Hello}] gives
                // two messages. Other events, CONNECTED and DISCONNECTED included, are ignored.
                when (event) {
                    is DoorbellResponse -> event.transcript?.let { lines ->
                        setTranscript(lines.flatMap { it.entries.map { (role, text) -> TrySwannShieldMessage(role, text) } })
                    }
                    TransportStatus.CONNECTING -> clearTranscript()
                }
            }
        })
    }

    override fun observeState(): LiveData<List<TrySwannShieldMessage>> = state

    /**
     * postValue can be called from any thread; values posted before the main thread runs are
     * merged, so observers see only the last one.
     */
    override fun setTranscript(messages: List<TrySwannShieldMessage>) = state.postValue(messages)

    override fun clearTranscript() = state.postValue(emptyList())
}
