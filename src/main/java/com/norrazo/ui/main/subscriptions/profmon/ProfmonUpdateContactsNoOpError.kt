package com.norrazo.ui.main.subscriptions.profmon

/**
 * Does nothing when invoked.
 */
internal object ProfmonUpdateContactsNoOpError : () -> Unit {
    override fun invoke() {

    }
}
