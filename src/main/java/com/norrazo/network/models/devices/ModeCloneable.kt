/*
 * Declares clone returning T; visible only within this module.
 */
package com.norrazo.network.models.devices

internal interface ModeCloneable<T> {
    fun clone(): T
}
