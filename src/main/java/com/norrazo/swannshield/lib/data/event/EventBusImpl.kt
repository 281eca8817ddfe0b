package com.norrazo.swannshield.lib.data.event

import javax.inject.Inject

class EventBusImpl @Inject constructor(

) : EventBus {

    private val listeners = mutableListOf<EventBusListener>()

    /**
     * Delivers to listeners in subscription order on the calling thread.
     */
    override fun post(obj: Any?) {
        listeners.toList().forEach {
            it.onEvent(obj)
        }
    }

    override fun subscribe(listener: EventBusListener) {
        // Subscribing the same listener twice delivers each event to it twice.
        listeners += listener
    }

    override fun unsubscribe(listener: EventBusListener) {
        // Removes only the first matching entry.
        listeners -= listener
    }
}
