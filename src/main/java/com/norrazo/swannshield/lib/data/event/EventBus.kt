/*
 * Contract for posting any event, null included, to listeners that subscribe and unsubscribe.
 */
package com.norrazo.swannshield.lib.data.event

interface EventBus {
    fun post(event: Any?)
    fun subscribe(listener: EventBusListener)
    fun unsubscribe(listener: EventBusListener)
}
