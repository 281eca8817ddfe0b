/*
 * Each call returns a new, empty, mutable set of strings.
 */
package com.norrazo.ui.main.live

internal object UserInitiatedMuteSetProvider : () -> MutableSet<String> {
    override fun invoke(): MutableSet<String> {
        return mutableSetOf()
    }
}
