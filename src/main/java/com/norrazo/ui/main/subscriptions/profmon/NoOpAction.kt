/*
 * Callback that does nothing, for places requiring a no-argument function.
 */
package com.norrazo.ui.main.subscriptions.profmon

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
