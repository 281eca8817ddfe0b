/*
 * Shared callback that does nothing when invoked.
 */
package com.norrazo.ui.main.subscriptions

internal object CancelAlarmNoOp : () -> Unit {
    override fun invoke() = Unit
}
