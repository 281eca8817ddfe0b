/*
 * Play callback that does nothing, for wherever one is required.
 */
package com.norrazo.ui.main.subscriptions

object NoOpPlayAction : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
