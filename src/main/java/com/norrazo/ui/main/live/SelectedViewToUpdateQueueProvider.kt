/*
 * Each call returns a new empty mutable set of live views.
 */
package com.norrazo.ui.main.live

internal object SelectedViewToUpdateQueueProvider :
    () -> MutableSet<LiveRepository.LiveView> {
    override fun invoke(): MutableSet<LiveRepository.LiveView> {
        return mutableSetOf()
    }
}
