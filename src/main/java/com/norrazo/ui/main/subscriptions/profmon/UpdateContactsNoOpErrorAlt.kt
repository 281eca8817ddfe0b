/*
 * One shared instance holding no state; each call simply returns Unit.
 */
package com.norrazo.ui.main.subscriptions.profmon

/**
 * Does nothing when invoked.
 */
internal object UpdateContactsNoOpErrorAlt : () -> Unit {
    override fun invoke() {

    }
}
