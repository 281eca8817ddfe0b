package com.norrazo.ui.main.subscriptions.profmon

/**
 * Does nothing when invoked.
 */
internal object UpdateContactsOne : () -> Unit {
    override fun invoke() {

    }
}
