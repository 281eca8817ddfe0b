/*
 * Wraps the notice-closing lambda in a function object and forwards every invocation to it.
 */
package com.norrazo.ui.main.subscriptions

internal class CloseNoticeCallback(private val closeNotice: () -> Unit) : () -> Unit {
    override fun invoke() {
        closeNotice()
    }
}
