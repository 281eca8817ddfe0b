/*
 * A callback that does nothing, for slots that require a () -> Unit.
 */
package com.norrazo.ui.main.subscriptions

object AlarmFullScreenNoOp : () -> Unit {
    override fun invoke() {}
}
