package com.norrazo.ui.main.subscriptions.profmon

/**
 * Does nothing when invoked.
 */
internal object ProfmonUpdateContactsNoOpDone : () -> Unit {
    override fun invoke() {

    }
}
