/*
 * Each call returns a new, empty, mutable map from strings to booleans.
 */
package com.norrazo.ui.main.live

internal object ShowDeviceMapProvider :
    () -> MutableMap<String, Boolean> {
    override fun invoke(): MutableMap<String, Boolean> {
        return mutableMapOf()
    }
}
