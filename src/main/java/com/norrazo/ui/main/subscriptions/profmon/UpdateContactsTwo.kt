package com.norrazo.ui.main.subscriptions.profmon

/**
 * Does nothing when invoked.
 */
internal object UpdateContactsTwo : () -> Unit {
    override fun invoke() {

    }
}
