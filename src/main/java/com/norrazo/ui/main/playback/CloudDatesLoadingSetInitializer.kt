/*
 * Function object that returns a new, empty, insertion-ordered mutable set of strings on every
 * call, so callers never share one set.
 */
package com.norrazo.ui.main.playback

internal object CloudDatesLoadingSetInitializer : () -> MutableSet<String> {
    override fun invoke(): MutableSet<String> {
        return mutableSetOf()
    }
}
