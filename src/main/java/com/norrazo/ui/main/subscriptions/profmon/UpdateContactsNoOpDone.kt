/*
 * As an object, it is one shared instance that holds no state.
 */
package com.norrazo.ui.main.subscriptions.profmon

/**
 * Callback that does nothing, for when no reaction to a contacts update is needed.
 */
internal object UpdateContactsNoOpDone : () -> Unit {
    override fun invoke() {}
}
