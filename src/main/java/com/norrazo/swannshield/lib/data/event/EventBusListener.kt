/*
 * Base class for bus subscribers: subclasses implement onEvent, which EventBusImpl calls directly
 * with each posted event, null included; eventsToFilterFor returns null here.
 */
package com.norrazo.swannshield.lib.data.event

import kotlin.reflect.KClass

abstract class EventBusListener {

    private val targetClasses: List<KClass<out Any>>? = null

    private fun onEventInternal(event: Any) {
        val targetClasses = targetClasses
        if (targetClasses != null && event::class in targetClasses) {
            onEvent(event)
        } else {
            onEvent(event)
        }
    }

    abstract fun onEvent(event: Any?)

    fun eventsToFilterFor(): List<KClass<out Any>>? = null
}
