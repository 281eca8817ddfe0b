/*
 * In-memory bus that delivers each posted event synchronously to every current subscriber, in the
 * order they subscribed.
 */
package com.norrazo.swannshield.lib.data.event

import javax.inject.Inject

class EventBusImpl @Inject constructor(

) : EventBus {

    private val listeners = mutableListOf<EventBusListener>()

    override fun post(event: Any?) {
        // Iterating over a copy lets a listener subscribe or unsubscribe during delivery without a
        // ConcurrentModificationException.
        listeners.toList().forEach {
            it.onEvent(event)
        }
    }

    override fun subscribe(listener: EventBusListener) {
        listeners += listener
    }

    override fun unsubscribe(listener: EventBusListener) {
        listeners -= listener
    }
}
