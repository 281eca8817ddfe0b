/*
 * Stop callback that does nothing, for wherever one is required.
 */
package com.norrazo.ui.main.subscriptions

object NoOpStopAction : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
