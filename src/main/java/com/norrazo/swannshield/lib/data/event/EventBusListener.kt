package com.norrazo.swannshield.lib.data.event

import kotlin.reflect.KClass

abstract class EventBusListener {

    private val targetClasses: List<KClass<out Any>>? = null

    /**
     * Both branches call onEvent, so every event passes regardless of target classes.
     */
    private fun onEventInternal(obj: Any) {
        val targetClasses = targetClasses
        if (targetClasses != null && obj::class in targetClasses) {
            onEvent(obj)
        } else {
            onEvent(obj)
        }
    }

    abstract fun onEvent(obj: Any?)

    /**
     * Always returns null here; subclasses cannot override it since it is final.
     */
    fun eventsToFilterFor(): List<KClass<out Any>>? = null
}
