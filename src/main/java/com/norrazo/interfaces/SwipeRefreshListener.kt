/*
 * Callbacks to hide swipe refresh, with or without a date string, both no-ops.
 */
package com.norrazo.interfaces

interface SwipeRefreshListener {
    fun hideSwipeRefresh() {}

    fun hideSwipeRefresh(date: String) {}
}
