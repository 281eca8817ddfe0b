package com.norrazo.utilities

import androidx.compose.runtime.MutableState

/*
 * A mutable state whose value never changes.
 * Its setter does nothing, and its getter will always return the same
 * value as given on construction of the class.
 */
class LockedMutableState<T>(private val initialValue: T) : MutableState<T> {

    /**
     * Writes are ignored, so Compose code that assigns to this state never sees a change.
     */
    override var value: T
        get() = initialValue
        set(_) {

        }

    override fun component1(): T {
        return initialValue
    }

    /**
     * The returned setter writes through value and does nothing as well.
     */
    override fun component2(): (T) -> Unit {
        return { value = it }
    }

    fun get(): T = value

    fun set(newValue: T) {
        value = newValue
    }

}
