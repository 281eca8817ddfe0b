/*
 * Callable that does nothing when invoked, usable as a no-op action.
 */
package com.norrazo.ui.main.subscriptions.profmon

private object EmptyUnitAction : () -> Unit {
    override fun invoke() { }
}
