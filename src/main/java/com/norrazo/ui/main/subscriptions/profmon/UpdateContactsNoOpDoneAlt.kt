/*
 * One shared, stateless instance; a call to it returns Unit and changes nothing.
 */
package com.norrazo.ui.main.subscriptions.profmon

/**
 * Does nothing when invoked.
 */
internal object UpdateContactsNoOpDoneAlt : () -> Unit {
    override fun invoke() {

    }
}
